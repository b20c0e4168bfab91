// Stand-in for the Baidu Map SDK (not served; native SDK): SDK start-up; keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // Only keeps the context; the SDK also loads its native library and checks the API key.
        BMapManager.context = context.getApplicationContext();
    }
}
