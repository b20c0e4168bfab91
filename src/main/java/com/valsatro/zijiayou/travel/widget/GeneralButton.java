/*
 * A horizontal row of one to three weighted buttons, chosen by an integer type read from XML
 * attributes, that reports taps through a ButtonCallback. The attribute constructor reads the
 * type, then init builds the buttons for that type and makes this view their single click
 * listener. onClick tells the buttons apart by the fixed ids 1001 to 1004 that configureButton
 * assigns. The text, icon and enable setters change only buttons that were built for the current
 * type, and do nothing otherwise.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;

/**
 * 通用按钮View
 */
public class GeneralButton extends LinearLayout implements View.OnClickListener {
    /**
     * -1 means no type has been read; the attribute constructor replaces it with the attribute
     * value, which is 0 when the attribute is absent.
     */
    private int buttonType = -1;
    private Context context;
    private Button submitButton;
    private Button cancelButton;
    private Button rightIcon;
    private Button leftIcon;
    private ButtonCallback callback;
    /**
     * Row height in dp, used by onMeasure; it is static and not final, so every instance shares
     * the same value.
     */
    private static int buttonHeight = 49;

    /**
     * Leaves buttonType at -1 and does not call init, so no buttons are created and the setters
     * have nothing to act on.
     */
    public GeneralButton(Context context) {
        super(context);
        this.context = context;
    }

    public GeneralButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The type must be read before init, because addButtons switches on it.
        buttonType = readButtonType(attrs);
        init();
    }

    /*
     * 初始化
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Buttons must exist before listeners are attached; setClickListeners skips any field that
        // the chosen type left null.
        addButtons();
        setClickListeners();
    }
    /*
     * 点击监听事件
     */
    private void setClickListeners() {
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        if (rightIcon != null) {
            rightIcon.setOnClickListener(this);
        }
        if (leftIcon != null) {
            leftIcon.setOnClickListener(this);
        }
    }

    /*
     * 根据类型增加按钮并配置
     */
    private void addButtons() {
        // Weights split the row width. Type 3 gives the left and right icons 1 each and submit 4,
        // so submit takes 4/6 of the width. Type 2 gives cancel 1 and submit 2, so submit takes
        // two thirds. Types 4, 1 and 0 add a single submit button that fills the row whatever its
        // weight, and type 0 differs from 1 only in its background. Any other value adds nothing.
        switch (buttonType) {
            case 4:
                submitButton = new Button(context);
                configureButton(submitButton, 1001, 7);
                submitButton.setBackgroundResource(R.drawable.bg_foot_submit_selector);
                addView(submitButton);
                break;
            case 3:
                leftIcon = new Button(context);
                configureButton(leftIcon, 1003, 1);
                addView(leftIcon);

                rightIcon = new Button(context);
                configureButton(rightIcon, 1004, 1);
                addView(rightIcon);

                submitButton = new Button(context);
                submitButton.setBackgroundResource(R.drawable.bg_foot_submit_selector);
                configureButton(submitButton, 1001, 4);
                addView(submitButton);
                break;
            case 2:
                cancelButton = new Button(context);
                cancelButton.setBackgroundResource(R.drawable.bg_foot_cancel_selector);
                configureButton(cancelButton, 1002, 1);
                addView(cancelButton);

                submitButton = new Button(context);
                submitButton.setBackgroundResource(R.drawable.bg_foot_submit_selector);
                configureButton(submitButton, 1001, 2);
                addView(submitButton);
                break;
            case 1:
                submitButton = new Button(context);
                submitButton.setBackgroundResource(R.drawable.bg_foot_submit_selector);
                configureButton(submitButton, 1001, 1);
                addView(submitButton);
                break;
            case 0:
                submitButton = new Button(context);
                submitButton.setBackgroundResource(R.drawable.bg_half_round_selector);
                configureButton(submitButton, 1001, 1);
                addView(submitButton);
                break;
        }
    }

    /*
     * 按钮配置
     */
    private void configureButton(Button button, int id, float weight) {
        // The id is how onClick routes a tap, so each button here gets one of 1001 to 1004.
        button.setId(id);
        // Width 0 with a weight lets the horizontal LinearLayout share the free width out by
        // weight; the height matches the row, which onMeasure fixes.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    /*
     * 读取自定义属性
     */
    private int readButtonType(AttributeSet attrs) {
        int type = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GeneralButton);
        // Reads the first entry of the GeneralButton styleable; it is 0 when unset, which gives
        // the single half-round submit button.
        type = typedArray.getInt(0, 0);
        // The TypedArray must be recycled once its value is read, and must not be read again.
        typedArray.recycle();
        return type;
    }

    /**
     * 设置提交按钮的文字
     */
    public void setSubmitText(String message) {
        if (submitButton != null) {
            submitButton.setText(message);
        }
    }

    /**
     * 设置取消按钮的文字
     */
    public void setCancelText(String message) {
        if (cancelButton != null) {
            cancelButton.setText(message);
        }
    }

    /**
     * 设置右按钮的图标
     */
    public void setRightIcon(int icon) {
        if (rightIcon != null) {
            rightIcon.setBackgroundResource(icon);
        }
    }

    /**
     * 设置左按钮的图标
     */
    public void setLeftIcon(int icon) {
        if (leftIcon != null) {
            leftIcon.setBackgroundResource(icon);
        }
    }

    /**
     * 设置提交按钮是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the submit button receives the flag; super.setEnabled is not called, so the row
        // itself and the other buttons keep their state.
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids 1001 to 1004 map to submit, cancel, left icon and right icon; the tap is logged even
        // when no callback has been set.
        switch (v.getId()) {
            case 1001: {
                if (callback != null) {
                    callback.onSubmit();
                }
                LogUtil.log("提交");
                break;
            }
            case 1002: {
                if (callback != null) {
                    callback.onCancel();
                }
                LogUtil.log("取消");
                break;
            }
            case 1003: {
                if (callback != null) {
                    callback.onLeftIcon();
                }
                LogUtil.log("left icon");
                break;
            }
            case 1004: {
                if (callback != null) {
                    callback.onRightIcon();
                }
                LogUtil.log("right icon");
                break;
            }
        }
    }

    public interface ButtonCallback {
        /*
         * 点击提交事件
         */
        void onSubmit();

        /*
         * 点击取消事件
         */
        void onCancel();

        /*
         * 点击右按钮事件
         */
        void onRightIcon();

        /*
         * 点击左按钮事件
         */
        void onLeftIcon();
    }

    /*
     * 点击事件回调
     */
    public void setCallBack(ButtonCallback callBack) {
        // Can be set at any time; until it is set, taps are only logged.
        this.callback = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at buttonHeight dp, so any height set in XML does not count.
        int height = DensityUtil.dip2px(context, buttonHeight);
        // The EXACTLY spec fixes the measured height in pixels, and the MATCH_PARENT children take
        // that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
