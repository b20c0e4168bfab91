/*
 * Draws a 270° arc that turns one full circle per second for as long as the view is visible. Each
 * onDraw advances the angle by the time since the previous frame, draws the arc and schedules the
 * next frame. When the view is not visible it stops scheduling and forgets the last frame time. On
 * show, onVisibilityChanged also clears that time and invalidates, so the first frame after a
 * pause does not jump by the hidden interval.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不确定进度的转圈（消息发送中）。只要可见就一直旋转，隐藏后不再重绘。
 */
public class ProgressWheel extends View {

    // 每秒转过的角度
    private static final float DEGREES_PER_SECOND = 360f;
    private static final float ARC_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    /**
     * -1 marks "no previous frame": onDraw then draws without advancing the angle.
     */
    private long lastFrameTime = -1;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#9B9B9B"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 20dp square plus padding.
        int size = (int) (getResources().getDisplayMetrics().density * 20);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (lastFrameTime > 0) {
            // Rotation is based on time, so dropped frames do not slow it. 16 ms since the last
            // frame adds 16 * 360 / 1000 = 5.76°, wrapped with % 360.
            angle = (angle + (now - lastFrameTime) * DEGREES_PER_SECOND / 1000f) % 360f;
        }
        lastFrameTime = now;
        // Insetting by half the stroke width keeps the whole stroke inside the padding box.
        float half = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, angle, ARC_SWEEP, false, paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        } else {
            // Clearing it makes the next visible frame start fresh instead of spinning through the
            // hidden time.
            lastFrameTime = -1;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            lastFrameTime = -1;
            invalidate();
        }
    }
}
