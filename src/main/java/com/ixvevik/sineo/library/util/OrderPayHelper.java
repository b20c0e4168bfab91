/*
 * Reports an Alipay order as unpaid: pay logs the attempt and posts the 4000 result code to the
 * callback given to setPayCallback.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixvevik.sineo.library.callback.StringCallback;

/**
 * 支付宝支付（order/pay 返回的 order_str）。本构建不含支付宝SDK，无法真正付款：pay 只如实报告未支付，
 * 以支付宝结果码 4000（订单支付失败）回调 onResult。
 * 回调约定沿用 PayLoadingActivity：onResult 收到的是未成功支付的结果码（8000 表示结果确认中），
 * onFailure 被该页面当作支付成功处理，这里从不调用。
 */
public class OrderPayHelper {

    /** Alipay resultStatus for a payment that did not go through. */
    private static final String RESULT_PAY_FAILED = "4000";

    /**
     * Used only to name the calling screen in the log.
     */
    private final Activity activity;
    private StringCallback payCallback;

    public OrderPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPayCallback(StringCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Reports the payment as not made. Posted, so the caller finishes its own start-up first.
     */
    public void pay(String orderInfo) {
        LogUtil.log("Alipay not available in this build, order not paid (" + activity.getClass().getSimpleName()
                + ", order_str " + (orderInfo == null ? "missing" : "present") + ")");
        // Posted to the main looper, so onResult runs on the UI thread after pay has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the runnable runs, so one set after pay but before
                // that still gets the result.
                if (payCallback != null) {
                    payCallback.onResult(RESULT_PAY_FAILED);
                }
            }
        });
    }
}
