/*
 * A full-screen translucent overlay holding a white rounded bubble with usage tips and an
 * acknowledgement label, placed 110dp above the bottom centre. A tap anywhere on the overlay, or
 * the back key while it has focus, calls close. close posts a CloseSpeakTipEvent on the shared
 * RxBus instance; the view never removes itself. onMeasure forces exact sizes, so the overlay
 * covers the parent even when laid out with WRAP_CONTENT.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.home.state.CloseSpeakTipEvent;

/**
 * 首次使用时盖在宿主页面上的语音按钮说明（半透明遮罩 + 提示文字）。点任意位置或按返回键
 * 发出CloseSpeakTipEvent，由AiSdkImplBuilder移除本View。总是占满父布局。
 */
public class SpeakTipView extends FrameLayout {

    public SpeakTipView(Context context) {
        this(context, null);
    }

    public SpeakTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.parseColor("#99000000"));
        // Focusable, including in touch mode, so the view can hold focus; onKeyDown needs focus to
        // see the back key.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(8 * density);
        tipLayout.setBackground(bubble);
        int padding = (int) (16 * density);
        tipLayout.setPadding(padding, padding, padding, padding);

        TextView tipText = new TextView(context);
        tipText.setText("轻点语音按钮打开对话\n按住说话，上滑取消，松开发送");
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(Color.parseColor("#333333"));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tipText.setLineSpacing(4 * density, 1f);
        tipLayout.addView(tipText);

        TextView okText = new TextView(context);
        // The label has no listener of its own, so taps on it reach the overlay's click listener.
        okText.setText("知道了");
        okText.setTextColor(Color.parseColor("#FF7F4F"));
        okText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        okText.setPadding(0, (int) (12 * density), 0, 0);
        tipLayout.addView(okText);

        // 提示放在底部语音按钮的上方
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // At density 3 this margin is 330 px.
        params.bottomMargin = (int) (110 * density);
        addView(tipLayout, params);

        // Setting a click listener also makes the overlay clickable, so its touches do not reach
        // the page below.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 父布局给WRAP_CONTENT时也铺满
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            // Returning true consumes the back key, so the key is not handled again after close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // A new event is posted on every call, so repeated taps post repeated events.
        RxBus.getInstance().post(new CloseSpeakTipEvent());
    }
}
