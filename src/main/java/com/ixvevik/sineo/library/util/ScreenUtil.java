/*
 * Offers page capture and status bar height under the names some screens use. Both methods only
 * forward, so their results and their null or zero cases are those of ScreenshotUtil.capture and
 * StatusBarUtil2.getStatusBarHeight.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 页面截图与状态栏高度（ProductDetailActivity 的叫法），分别同 ScreenshotUtil.capture 和 StatusBarUtil2.getStatusBarHeight。
 */
public class ScreenUtil {

    public static Bitmap captureScreen(Activity activity) {
        return ScreenshotUtil.capture(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtil2.getStatusBarHeight(activity);
    }
}
