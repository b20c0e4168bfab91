/*
 * Thin wrappers over the context's display metrics and resources: dp-to-pixel conversion, screen
 * size in pixels and colour lookup through ContextCompat.
 */
package com.lorvevia.sdk.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、dp换算及颜色读取
 */
public class DisplayUtils {

    /**
     * dp转px，四舍五入到整数像素
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 读取颜色资源，兼容API 23以下
     */
    public static int getColor2(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
