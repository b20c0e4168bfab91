/*
 * Converts dp to whole pixels using the display density. All three method names run the same code.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;

/**
 * dp与px换算。调用方用过三种写法（dip2px、dp2px、dpToPx），结果相同：四舍五入到整数像素。
 */
public class DensityUtil {

    private static Context appContext;

    /**
     * Keeps the application context as a fallback for calls made with a null context.
     */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // With a null context, init must have been called first so that the fallback is set.
        Context source = context != null ? context : appContext;
        float density = source.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28 px.
        return (int) (dp * density + 0.5f);
    }
}
