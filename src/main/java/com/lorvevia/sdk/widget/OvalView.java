/*
 * Draws three ovals that grow from the centre to the edge and fade out, each offset by a third of
 * the 1800 ms cycle. startAnim records the start time, and onDraw works out every ring from the
 * time elapsed since then. While the view is visible, onDraw requests another frame. When the view
 * becomes visible again, onVisibilityChanged invalidates to restart the frame loop. Because
 * progress comes from elapsed time, the rings continue from where the clock now puts them.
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
 * 录音弹框里的波纹动画：几圈椭圆从中心向外扩散并淡出。startAnim后一直播放，
 * 隐藏期间不重绘，重新显示时接着播放。
 */
public class OvalView extends View {

    private static final int RING_COUNT = 3;
    // 一圈从中心扩散到边缘的时间
    private static final long PERIOD_MILLIS = 1800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * -1 means not started; onDraw draws nothing until startAnim sets it.
     */
    private long startTime = -1;

    public OvalView(Context context) {
        this(context, null);
    }

    public OvalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void startAnim() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the largest ring inside the view bounds.
        float maxRx = cx - paint.getStrokeWidth();
        float maxRy = cy - paint.getStrokeWidth();
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < RING_COUNT; i++) {
            // 各圈错开相同的时间，progress从0（中心）到1（边缘）
            float progress = ((elapsed + i * PERIOD_MILLIS / RING_COUNT) % PERIOD_MILLIS) / (float) PERIOD_MILLIS;
            paint.setAlpha((int) (255 * (1 - progress)));
            oval.set(cx - maxRx * progress, cy - maxRy * progress, cx + maxRx * progress, cy + maxRy * progress);
            canvas.drawOval(oval, paint);
        }
        // Only this view's own visibility is checked. Once it is not visible, no further frame is
        // requested.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts the frame loop on show, but only if startAnim has been called.
        if (visibility == VISIBLE && startTime >= 0) {
            invalidate();
        }
    }
}
