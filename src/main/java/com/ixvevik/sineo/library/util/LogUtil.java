/*
 * Thin static wrappers over android.util.Log at info, debug and error level; String.valueOf logs a
 * null message as the text "null".
 */
package com.ixvevik.sineo.library.util;

import android.util.Log;

/**
 * The app's logger: everything goes to logcat under one tag.
 */
public class LogUtil {
    private static final String TAG = "zijiayou";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
