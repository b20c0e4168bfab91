/*
 * Tints a bitmap by multiplying each pixel's red, green and blue channels by the matching channel
 * of a target color, keeps alpha as it is, and returns the result as a drawable.
 */
package com.ixvevik.sineo.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapTintUtil {

    /**
     * 改变图标颜色
     * @param bitmap
     * @param tintColor
     * @return
     */
    public static Drawable tintBitmap(final Bitmap bitmap, final int tintColor) {
        //取出 tintColor 的 r g b 值
        float R = (tintColor & 0xff0000) >> 16;
        // Only the low 24 bits of tintColor are read, so its alpha byte has no effect.
        float G = (tintColor & 0x00ff00) >> 8;
        float B = (tintColor & 0x0000ff);
        // A null bitmap gives null instead of a drawable.
        if (null == bitmap) {
            return null;
        }
        //创建同尺寸的空白图片
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        final Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        //上色 像素点和目标颜色 乘法计算
        float[] mulMatrix = {
                R/255f,0,0,0,0,
                0,G/255f,0,0,0,
                0,0,B/255f,0,0,
                0,0,0,1,0};
        // The 4x5 color matrix scales each channel by its tint fraction and adds no offset. For
        // tint 0xFF8000, red stays at full strength, green is multiplied by 128/255 (about 0.5)
        // and blue becomes 0. The fourth row passes alpha through unchanged.
        ColorFilter porFilter = new ColorMatrixColorFilter(mulMatrix);
        paint.setColorFilter(porFilter);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, paint);

        return new BitmapDrawable(bitmapResult);
    }
}
