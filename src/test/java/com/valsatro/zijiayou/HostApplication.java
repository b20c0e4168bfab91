package com.valsatro.zijiayou;

import com.facebook.soloader.SoLoader;
import com.valsatro.zijiayou.travel.IxveVikApplication;

/**
 * The app's own Application as Robolectric hosts it: a device gives the app a native library
 * folder for Fresco's SoLoader, Robolectric gives none, so SoLoader runs in its test mode.
 */
public class HostApplication extends IxveVikApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
