// Stand-in for MobSDK (not served; vendor SDK): start-up of the Mob services (ShareSDK); keeps
// the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
