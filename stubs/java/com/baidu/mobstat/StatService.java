/*
 * Stores the channel, the resumed activity and an onEvent count in static fields; unlike the SDK,
 * nothing is uploaded.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics (StatService). The served mtj-sdk jar fails the JVM's
 * bytecode verifier, so it can't run under Robolectric; this one keeps the channel and counts
 * page and event calls in memory and sends nothing.
 */
public class StatService {
    private static String channel;
    private static int events;
    private static Activity resumed;

    public static void setAppChannel(Context context, String appChannel, boolean withLocation) {
        channel = appChannel;
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        events++;
    }
}
