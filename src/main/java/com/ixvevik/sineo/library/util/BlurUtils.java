/*
 * Returns a capture of the activity's current screen from ScreenshotUtil, the same as
 * BlurUtil.getBlurBitmap.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 费用明细等模糊背景页面的底图（OrderFillActivity 的叫法）：当前页面截图，模糊在 BlurBaseActivity 里做。
 */
public class BlurUtils {

    public static Bitmap captureBlurBitmap(Activity activity) {
        return ScreenshotUtil.capture(activity);
    }
}
