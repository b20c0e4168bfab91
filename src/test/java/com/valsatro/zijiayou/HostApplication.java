/*
 * Wraps the app's Application for Robolectric, switching SoLoader to test mode before the app's
 * own setup and waiting for outstanding replies when a test ends.
 */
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
        // This has to come before super.onCreate so that the mode is set before the app's setup
        // runs.
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * Robolectric ends each test here. The replies still on their way reach the screens that asked
     * for them now, as on the device, rather than the next test's fresh screens.
     */
    @Override
    public void onTerminate() {
        // Replies are awaited before the app's own teardown, while the screens that asked for them
        // still exist.
        AppHost.awaitReplies();
        super.onTerminate();
    }
}
