/*
 * Draws a row of three dots and, while running, colours one of them as the active dot. The active
 * dot moves one place to the right every 300 ms and wraps back to the first. startProgress resets
 * the index and posts the stepper runnable, which reposts itself on the view's message queue.
 * Detaching removes that runnable, and attaching posts it again when the running flag is set.
 * onMeasure asks for room for the dots plus padding, and onDraw splits the content width into
 * equal slots so the dots stay centred at whatever size the parent gives.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "正在输入"式的等待动画：一排圆点，高亮点依次向右移动。startProgress开始循环，
 * 离开窗口时暂停，重新挂到窗口后继续。
 */
public class DottedProgressBar extends View {

    /**
     * Number of dots; also the modulus for activeIndex and the number of horizontal slots in
     * onDraw.
     */
    private static final int DOT_COUNT = 3;
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int inactiveColor = Color.parseColor("#D8D8D8");
    private final int activeColor = Color.parseColor("#8A8A8A");
    private int activeIndex = 0;
    /**
     * Only startProgress sets it. It decides whether reattaching restarts the stepper and whether
     * any dot is drawn in the active colour.
     */
    private boolean running;

    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            // The index wraps with the modulus, so with three dots it runs 0, 1, 2, 0, and so on.
            activeIndex = (activeIndex + 1) % DOT_COUNT;
            invalidate();
            // Posting itself again keeps the loop going until removeCallbacks cancels it.
            postDelayed(this, STEP_MILLIS);
        }
    };

    public DottedProgressBar(Context context) {
        this(context, null);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DottedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 从第一个点开始循环；已在运行时重新开始
     */
    public void startProgress() {
        // Removing any pending step first stops a repeated call from leaving two stepper chains
        // running, which would double the step rate.
        removeCallbacks(stepper);
        activeIndex = 0;
        running = true;
        invalidate();
        postDelayed(stepper, STEP_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing before posting avoids a second chain if a step is still queued from before
            // the detach.
            removeCallbacks(stepper);
            postDelayed(stepper, STEP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(stepper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Each dot gets a 16dp slot (8dp doubled), so three dots ask for 48dp of width: 96 px at
        // density 2, plus horizontal padding.
        int wantWidth = (int) (density * 8 * DOT_COUNT * 2) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (density * 16) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / (float) DOT_COUNT;
        // The radius is a quarter of the slot, capped at half the content height so the dot fits
        // vertically. A 96 px wide, 32 px tall area gives slot 32 and radius min(8, 16) = 8.
        float radius = Math.min(slot / 4, height / 2f);
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(running && i == activeIndex ? activeColor : inactiveColor);
            canvas.drawCircle(getPaddingLeft() + slot * i + slot / 2, cy, radius, paint);
        }
    }
}
