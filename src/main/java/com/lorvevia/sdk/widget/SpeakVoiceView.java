/*
 * Draws a round button with a shadow and a white microphone glyph, dimmed while pressed.
 * onTouchEvent updates the pressed state, redraws, wraps the event in a TouchEventHolder and posts
 * it on the shared RxBus instance. It always returns true, so the view receives the whole gesture.
 * Padding is set in the constructor and onMeasure adds it around a 56dp square, so the circle sits
 * above the larger bottom inset.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.home.state.TouchEventHolder;

/**
 * 宿主页面底部的悬浮语音按钮。自己不处理手势：每个触摸事件都包成TouchEventHolder发到RxBus，
 * 由AiSdkImplBuilder判断是单击（进入对话页）还是长按（录音、上滑取消）。
 */
public class SpeakVoiceView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public SpeakVoiceView(Context context) {
        this(context, null);
    }

    public SpeakVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#FF7F4F"));
        circlePaint.setShadowLayer(4 * density, 0, 2 * density, Color.parseColor("#40000000"));
        // The circle's shadow layer is drawn through a software layer; hardware-accelerated
        // canvases may not draw shadow layers on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, circlePaint);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        // 与屏幕底边留出距离
        setPadding((int) (8 * density), (int) (8 * density), (int) (8 * density), (int) (24 * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this is a 112 px square. Adding 32 px of horizontal and 64 px of vertical
        // padding gives 144 x 176 px.
        int size = (int) (56 * density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
        invalidate();
        RxBus.getInstance().post(new TouchEventHolder(event));
        // Returning true for every action keeps the rest of the gesture coming here. No click or
        // long-press detection happens in this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // Shrinks the circle by 4dp so there is room around it for the shadow.
        float radius = Math.min(width, height) / 2 - 4 * density;
        circlePaint.setAlpha(isPressed() ? 200 : 255);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // 话筒：圆角矩形的头、U形托和底座
        float unit = radius / 5;
        // Every glyph coordinate is a multiple of unit (radius / 5), so the microphone scales with
        // the circle; a radius of 50 px gives a unit of 10 px.
        iconPaint.setStyle(Paint.Style.FILL);
        // The capsule head runs from 2.5 units above the centre to 0.8 below it and is 2 units
        // wide. A corner radius of one unit rounds its ends fully.
        rect.set(cx - unit, cy - 2.5f * unit, cx + unit, cy + 0.8f * unit);
        canvas.drawRoundRect(rect, unit, unit, iconPaint);
        iconPaint.setStyle(Paint.Style.STROKE);
        rect.set(cx - 1.8f * unit, cy - 1.6f * unit, cx + 1.8f * unit, cy + 1.7f * unit);
        // A sweep from 0 to 180 starts at the right and runs clockwise through the bottom, forming
        // the U-shaped holder under the head.
        canvas.drawArc(rect, 0, 180, false, iconPaint);
        // Stem from the bottom of the arc down to the base line, which is 2 units wide.
        canvas.drawLine(cx, cy + 1.7f * unit, cx, cy + 2.6f * unit, iconPaint);
        canvas.drawLine(cx - unit, cy + 2.6f * unit, cx + unit, cy + 2.6f * unit, iconPaint);
    }
}
