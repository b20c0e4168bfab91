package com.valsatro.zijiayou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.ixvevik.sineo.library.manager.RequestManager;
import com.valsatro.zijiayou.travel.IxveVikApplication;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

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

    /**
     * Robolectric ends each test here. The replies still on their way reach the screens that asked
     * for them now, as on the device, rather than the next test's fresh screens.
     */
    @Override
    public void onTerminate() {
        try {
            Field instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            if (manager != null) {
                Field client = RequestManager.class.getDeclaredField("client");
                client.setAccessible(true);
                OkHttpClient http = (OkHttpClient) client.get(manager);
                long end = System.currentTimeMillis() + 10000;
                while (http.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        super.onTerminate();
    }
}
