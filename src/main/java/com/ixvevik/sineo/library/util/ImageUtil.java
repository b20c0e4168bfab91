/*
 * Blurs a bitmap into an ImageView in plain Java and forwards screenshots to ScreenshotUtil.
 * blurBitmap shrinks the source by SCALE into a mutable copy, runs three pairs of boxBlur passes
 * over its pixel array, and writes the pixels back into that copy. boxBlur walks the rows or
 * columns of a flat row-major array through index and clamp.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 页面截图与高斯感的模糊背景。模糊在纯Java里做（先缩小再三次盒式模糊），不依赖RenderScript。
 */
public class ImageUtil {

    /** The source is shrunk by this factor before blurring; it also widens the blur. */
    private static final int SCALE = 8;
    /**
     * Box radius in pixels of the shrunk bitmap: each box spans 13 pixels there, about 104 source
     * pixels at SCALE 8.
     */
    private static final int RADIUS = 6;

    public static Bitmap takeScreenshot(Activity activity) {
        return ScreenshotUtil.capture(activity);
    }

    /**
     * Shows a blurred copy of source in imageView. The source bitmap itself is left unchanged.
     */
    public static void blur(Activity activity, Bitmap source, ImageView imageView) {
        if (source == null || imageView == null) {
            return;
        }
        Bitmap blurred = blurBitmap(source);
        if (blurred != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(blurred);
        }
    }

    private static Bitmap blurBitmap(Bitmap source) {
        // Integer division, e.g. a 1080x1920 source gives 135x240; max keeps a source under 8
        // pixels wide or high at least 1 pixel.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small;
        try {
            // copy yields a mutable bitmap, which setPixels below requires, in a 4-byte ARGB
            // layout that matches the int array.
            small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            LogUtil.log("blur failed: " + e.toString());
            return null;
        }
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Three box passes in each direction approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, RADIUS, true);
            boxBlur(buffer, pixels, width, height, RADIUS, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One running-sum box blur over rows (horizontal) or columns, from src into dst. Edge pixels
     * are repeated beyond the border.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Seed the sums with the window centred on 0; clamp repeats pixel 0 for positions
            // before the start.
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slide the window: drop the pixel at i-radius and add the one at i+radius+1,
                // giving the sum centred on i+1 without adding 13 pixels again.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
