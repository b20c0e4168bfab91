/*
 * Offers the dot indicator and page capture under the names some screens use. Both only forward,
 * so their results and null cases are those of IndicatorUtil.showPoints and
 * ScreenshotUtil.capture.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

/**
 * 页面截图与圆点指示器（MD360PlayerActivity、IntentionDetailActivity 的叫法），
 * 同 ScreenshotUtil.capture 和 IndicatorUtil.showPoints。
 */
public class UiUtils {

    public static void updateIndicator(Context context, LinearLayout pointsGroup, int count, int selected) {
        IndicatorUtil.showPoints(context, pointsGroup, count, selected);
    }

    public static Bitmap captureScreen(Activity activity) {
        return ScreenshotUtil.capture(activity);
    }
}
