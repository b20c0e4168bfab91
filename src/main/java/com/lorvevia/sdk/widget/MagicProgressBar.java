/*
 * Draws a rounded horizontal track and, over it, a filled rounded bar whose length is the stored
 * fraction of the track width. setPercent clamps its input into 0 to 1 and redraws only when the
 * clamped value actually changes. onMeasure takes the width from the parent and asks for a bar 3dp
 * tall plus padding.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角横向进度条（讲解播放进度）。setPercent取0～1，超出范围或不是数字时按边界处理。
 */
public class MagicProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.parseColor("#E6E6E6"));
        fillPaint.setColor(Color.parseColor("#FF7F4F"));
    }

    public void setPercent(float percent) {
        // NaN fails every comparison, so it is tested explicitly. NaN and negatives become 0 and
        // values above 1 become 1, so setPercent(1.5) draws a full bar.
        if (Float.isNaN(percent) || percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        // Skips the redraw when the clamped value is unchanged, for example on repeated calls with
        // values above 1.
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getResources().getDisplayMetrics().density * 3);
        // Width follows the parent spec, falling back to the suggested minimum; height is 3dp plus
        // vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the height makes both ends fully round.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // At zero nothing is drawn over the track, so an empty bar shows no rounded fill cap.
        if (percent > 0) {
            // The fill's right edge is left + width * percent, so a 200 px track at 0.25 fills 50
            // px.
            rect.set(left, top, left + (right - left) * percent, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
