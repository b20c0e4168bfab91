/*
 * Draws the mask in an offscreen layer. It fills the layer with translucent black, erases the
 * window with a CLEAR paint, then composites the layer, so the image beneath shows only through
 * the window. The border is drawn after the layer is restored, so the CLEAR paint cannot erase it.
 * Every setter calls invalidate, so a change shows on the next frame.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

/**
 * Crop frame drawn over the image in ClipViewLayout: dims everything except a centred square
 * (or the circle inside it) whose side is the view width minus twice the horizontal padding, and
 * optionally outlines it.
 */
public class ClipView extends View {

    /**
     * Shape of the clear window: a circle or a square.
     */
    public enum ClipType {
        CIRCLE, RECTANGLE
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * By default the window is a circle with no outline.
     */
    private ClipType clipType = ClipType.CIRCLE;
    private boolean clipBorder = false;
    /**
     * Zero until set, so the window is then as wide as the whole view.
     */
    private float mHorizontalPadding;

    public ClipView(Context context) {
        super(context);
        // The clear mode needs a software layer to punch through the mask.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(Color.parseColor("#99000000"));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1);
    }

    public void setClipType(ClipType clipType) {
        this.clipType = clipType;
        invalidate();
    }

    public void setClipBorder(boolean clipBorder) {
        this.clipBorder = clipBorder;
        invalidate();
    }

    public void setClipBorderWidth(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setmHorizontalPadding(float horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    /**
     * The crop window in this view's coordinates: a square centred in the view, inset by the
     * horizontal padding on the left and right. Empty until the view has been laid out.
     */
    public Rect getClipRect() {
        // e.g. width 1080 and padding 60 give a side of 960 and left 60; with height 1920, top is
        // (1920 - 960) / 2 = 480.
        int side = (int) (getWidth() - 2 * mHorizontalPadding);
        // A width of 0 before layout, or padding of half the width or more, gives an empty Rect,
        // which onDraw treats as no window at all.
        if (side <= 0) {
            return new Rect();
        }
        int left = (getWidth() - side) / 2;
        // If the view is shorter than the side, top goes negative and the square runs past the top
        // and bottom edges.
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getClipRect();
        // The layer confines the CLEAR paint to this view's own mask, so it does not erase what is
        // drawn beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (!rect.isEmpty()) {
            if (clipType == ClipType.CIRCLE) {
                // The circle is inscribed in the square, with a radius of half the side.
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
        }
        canvas.restoreToCount(layer);

        // An empty rect gets no outline either, matching the missing window.
        if (clipBorder && !rect.isEmpty()) {
            if (clipType == ClipType.CIRCLE) {
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }
    }
}
