/*
 * Animates four bars that rise and fall from the bottom of the view. start posts the animator
 * runnable, which every 50 ms advances a frame counter and recomputes each bar's height fraction
 * from a sine wave with that bar's own phase and speed. It then invalidates and posts itself
 * again. stop removes the runnable and puts every bar back to the resting height. Detaching also
 * removes the runnable, and attaching posts it again while the running flag is still set. onDraw
 * reads the shared levels array and turns each fraction into a bar height.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放中的音乐跳动条。start开始跳动，stop停止并把各条恢复到静止高度。
 */
public class Indicator extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MILLIS = 50;
    // 每条跳动的相位差和速度不同，看起来不同步
    private static final float[] PHASES = {0f, 1.7f, 0.9f, 2.6f};
    private static final float[] SPEEDS = {0.31f, 0.23f, 0.37f, 0.27f};
    /**
     * Height fraction shown when not animating; the constructor and stop write it into every bar.
     */
    private static final float REST_LEVEL = 0.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of each bar as a fraction of the content height. The animator writes it and onDraw
     * reads it.
     */
    private final float[] levels = new float[BAR_COUNT];
    private long frame;
    private boolean running;

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            frame++;
            for (int i = 0; i < BAR_COUNT; i++) {
                // abs(sin) stays within 0 to 1, so each level stays between 0.2 and 1.0. For bar 0
                // at frame 5 the angle is 0 + 5 * 0.31 = 1.55, sin is about 0.9998, and the level
                // is about 0.9998, almost full height.
                levels[i] = 0.2f + 0.8f * (float) Math.abs(Math.sin(PHASES[i] + frame * SPEEDS[i]));
            }
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FF7F4F"));
        resetLevels();
    }

    public void start() {
        // Returning early prevents a second animator chain that would advance frames twice as
        // often.
        if (running) {
            return;
        }
        running = true;
        post(animator);
    }

    public void stop() {
        running = false;
        removeCallbacks(animator);
        // Without this reset the bars would stay frozen at whatever height the last frame left.
        resetLevels();
        invalidate();
    }

    private void resetLevels() {
        for (int i = 0; i < BAR_COUNT; i++) {
            levels[i] = REST_LEVEL;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 回收复用后重新挂到窗口时继续跳动
        if (running) {
            // Removing first avoids a second chain if a frame is still queued.
            removeCallbacks(animator);
            post(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(animator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 16dp square for the content, plus padding on each side.
        int size = (int) (getResources().getDisplayMetrics().density * 16);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / (float) BAR_COUNT;
        // Each bar takes 60% of its slot and is centred in it, leaving a 20% gap on either side.
        float barWidth = slot * 0.6f;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = getPaddingLeft() + slot * i + (slot - barWidth) / 2;
            // Bars grow upward from the bottom of the content area. A level of 0.3 in a 32 px tall
            // area gives a 9.6 px bar.
            canvas.drawRect(left, bottom - height * levels[i], left + barWidth, bottom, paint);
        }
    }
}
