/*
 * Stateless bitmap helpers. decodeBitmap loads a copy with bounded memory, readRotationDegree
 * reads the EXIF turn and rotateBitmap applies it, which is the order ImageUploader calls them in.
 * createBitmapFromView renders a detached view, and getPathFromUri only delegates to UriPathUtil.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

/**
 * 图片工具：View转Bitmap（地图覆盖物），按路径解码大图，读取并纠正拍照方向。
 */
public class BitmapUtil {

    /** Longest side of a decoded picture; larger ones are subsampled to save memory. */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Draws a view that is not attached anywhere (e.g. a freshly inflated marker layout) at its
     * wrap_content size.
     */
    public static Bitmap createBitmapFromView(View view) {
        // UNSPECIFIED in both directions lets the view report its natural content size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Each side is at least 1 px, because a bitmap cannot be created with a zero side.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // layout has to run after measure and before draw, because a detached view has no position
        // yet.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return UriPathUtil.getPath(context, uri);
    }

    /**
     * Decodes the file, halving the size until the longest side is at most MAX_DECODE_SIZE. Null
     * if the file is not a readable image.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without loading pixels. A file that is
        // not an image leaves them non-positive.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For a 5000x3000 image: 5000 > 2048 gives 2, 2500 > 2048 gives 4, and 1250 fits, so the
        // image decodes at 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogUtil.log("decodeBitmap failed: " + e.toString());
            return null;
        }
    }

    /**
     * Clockwise rotation (0, 90, 180 or 270) recorded in the photo's EXIF orientation; 0 when there
     * is none.
     */
    public static int readRotationDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal. Mirrored orientations fall through to the default and
            // give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.log("readRotationDegree failed: " + e.toString());
            return 0;
        }
    }

    /**
     * The bitmap turned clockwise by degree; the same bitmap for 0.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A null bitmap passes through unchanged, as do 0, 360 and other multiples of a full turn.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same object. The input is recycled only when a new bitmap
        // was made, so the caller must use the return value and not the argument.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
