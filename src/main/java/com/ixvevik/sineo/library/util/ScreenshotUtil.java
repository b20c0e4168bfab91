/*
 * Renders an activity's decor view into a new ARGB_8888 bitmap of the same size. When there is
 * nothing to draw or too little memory, it returns null instead of throwing.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取当前页面（整个窗口的DecorView）为Bitmap，供分享面板、价格说明等半透明页面做模糊背景。
 */
public class ScreenshotUtil {

    /**
     * The activity's window as it is drawn now, status bar area included. Null when the window has
     * not been laid out yet (zero size) or memory runs out.
     */
    public static Bitmap capture(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // The decor view has zero size before its first layout pass, and Bitmap.createBitmap
        // throws on a zero width or height.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 window needs about 8 MB. That
            // allocation is why OutOfMemoryError is caught here.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            LogUtil.log("capture failed: " + e.toString());
            return null;
        }
    }
}
