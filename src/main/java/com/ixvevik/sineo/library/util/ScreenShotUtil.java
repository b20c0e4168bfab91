/*
 * Gives page capture the name some screens use and passes straight to ScreenshotUtil.capture, so
 * its result and null cases are the same.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 页面截图（SelectDateActivity 的叫法），同 ScreenshotUtil.capture。
 */
public class ScreenShotUtil {

    public static Bitmap takeScreenShot(Activity activity) {
        return ScreenshotUtil.capture(activity);
    }
}
