/*
 * Shows a coupon-entry dialog whose text box passes input through TextValidator's alphanumeric
 * filter and a 10-character cap, and hands the typed code to a caller-supplied submit callback.
 * onCreate sets the layout, then finds the views, fills the default texts and attaches the click
 * handlers in that order, because each step uses views found by the one before it. The dialog
 * never dismisses itself: closing it or showing a message through setErrorText is left to the
 * listeners.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.util.TextValidator;

/**
 * Dialog for entering and redeeming a coupon code.
 */
public class CouponInputDialog extends Dialog {

    private EditText couponInput;

    /**
     * Captured in the constructor so that initData can size the content to 70% of the display
     * width.
     */
    private Display display;
    private TextView errorText;
    private TextView submitText;
    private TextView cancelText;


    /**
     * Either listener may stay null. The click handlers read these fields at click time, so the
     * listeners can be set before or after onCreate, and a click with no listener does nothing.
     */
    private CouponSubmitListener sureListener;
    private CouponCancelListener cancelListener;
    private LinearLayout couponLayout;


    public CouponInputDialog(@NonNull Context context) {
        super(context, R.style.inputDialog);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addcoupon_layout);
        // Only outside taps are blocked here; the cancelable flag is left unchanged.
        setCanceledOnTouchOutside(false);

        initViews();
        initData();
        initListeners();

    }

    private void initViews() {

        this.couponInput = (EditText) findViewById(R.id.et_add_coupon);
        // The alphanumeric filter runs first, then the length filter trims whatever it lets
        // through to 10 characters in total.
        InputFilter[] filters = {TextValidator.getAlphanumericFilter(), new InputFilter.LengthFilter(10)};
        this.couponInput.setFilters(filters);
        this.errorText = (TextView) findViewById(R.id.tv_err_text);
        this.submitText = (TextView) findViewById(R.id.tv_submit);
        this.cancelText = (TextView) findViewById(R.id.tv_cancel);
        this.couponLayout = (LinearLayout) findViewById(R.id.add_coupon_layout);


    }

    private void initData() {

        // The cast truncates the width, so a 1080 px wide display gives a layout 756 px wide.
        couponLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
        if (null != couponInput) {
            couponInput.setText("");
        }

        if (null != errorText) {
            errorText.setText(" ");
        }

        if (null != submitText) {
            submitText.setText("兑换");
        }

        if (null != cancelText) {
            cancelText.setText("取消");
        }
    }

    private void initListeners() {

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    cancelListener.onCancel();
                }
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent exactly as typed, even when it is empty, so the listener must
                // check its length.
                String couponCode = couponInput.getText().toString();
                if (null != sureListener) {
                    sureListener.onSubmit(couponCode);
                }
            }
        });
    }

    /**
     * Null or empty text is ignored. This method therefore cannot clear a message; it can only
     * replace it with another non-empty one.
     */
    public void setErrorText(String textStr) {
        if (null != errorText) {
            if (!TextUtils.isEmpty(textStr)) {
                errorText.setText(textStr);
            }
        }
    }

    /**
     * 确定键监听器
     */
    public void setSureOnclickListener(CouponSubmitListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * 取消键监听器
     */
    public void setCancelOnclickListener(CouponCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public interface CouponSubmitListener {
        void onSubmit(String couponCode);
    }

    public interface CouponCancelListener {
        void onCancel();
    }


}
