/*
 * A frame layout that stacks a spinner and an error panel in its centre and shows one or the
 * other. The error panel holds a title, an optional message and an optional bordered retry button.
 * showLoading and showErrorWithRetry both set the background through applyBackground, switch which
 * child is visible and make the view itself visible. showError is a shortcut that always covers
 * the content. hide only makes the whole view gone and leaves the children as they were, so the
 * next show call decides what appears.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表/详情页的占位层：加载中显示转圈，出错显示标题、说明和可选的重试按钮，数据到达后hide。
 * opaque为true时用白色底盖住下面的内容，为false时背景透明。
 */
public class SdkEmptyView extends FrameLayout {

    private final ProgressBar progressBar;
    private final LinearLayout errorLayout;
    private final TextView titleText;
    private final TextView messageText;
    private final TextView retryButton;

    public SdkEmptyView(Context context) {
        this(context, null);
    }

    public SdkEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdkEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        // Children are created in code, so the view needs no layout resource.
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Both children are centred in the frame, and only one of them is visible after any show
        // call.
        addView(errorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        errorLayout.addView(titleText);

        messageText = new TextView(context);
        messageText.setTextColor(Color.parseColor("#999999"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Top padding separates the message from the title.
        messageText.setPadding(0, (int) (8 * density), 0, 0);
        errorLayout.addView(messageText);

        retryButton = new TextView(context);
        retryButton.setTextColor(Color.parseColor("#FF7F4F"));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(4 * density);
        // A 1dp border: the density value itself is the pixel count for one dp.
        border.setStroke((int) density, Color.parseColor("#FF7F4F"));
        retryButton.setBackground(border);
        int h = (int) (20 * density);
        int v = (int) (6 * density);
        retryButton.setPadding(h, v, h, v);
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margin between the text above and the retry button.
        retryParams.topMargin = (int) (16 * density);
        errorLayout.addView(retryButton, retryParams);
    }

    public void showLoading(boolean opaque) {
        applyBackground(opaque);
        errorLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * 只显示一行错误文字；retryListener为null时没有重试按钮
     */
    public void showError(String message, OnClickListener retryListener) {
        // The single message goes into the title slot and the detail slot gets null, so only one
        // line shows. This form is always opaque.
        showErrorWithRetry(true, message, null, "重试", retryListener);
    }

    /**
     * 显示标题、说明和重试按钮。空的说明不显示；retryListener为null时没有重试按钮。
     */
    public void showErrorWithRetry(boolean opaque, String title, String message, String retryText,
                                   OnClickListener retryListener) {
        applyBackground(opaque);
        progressBar.setVisibility(GONE);
        titleText.setText(title);
        messageText.setText(message);
        // A null or empty message hides its TextView, so no gap is left between the title and the
        // button.
        messageText.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        retryButton.setText(retryText);
        // The listener is set even when null, which clears any listener left from an earlier call.
        retryButton.setOnClickListener(retryListener);
        // With no listener the button is gone, so a button from a previous error cannot stay on
        // screen.
        retryButton.setVisibility(retryListener == null ? GONE : VISIBLE);
        errorLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // The children keep their visibility; the next showLoading or showErrorWithRetry sets it
        // again.
        setVisibility(GONE);
    }

    private void applyBackground(boolean opaque) {
        // Opaque white hides the content beneath, while transparent lets it show through.
        setBackgroundColor(opaque ? Color.WHITE : Color.TRANSPARENT);
        // 盖住内容时拦截点击，避免点到下面的列表
        setClickable(opaque);
    }
}
