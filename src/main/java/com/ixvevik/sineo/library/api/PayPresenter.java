/*
 * Starts payments and polls their result, both through the signed post path, with replies parsed
 * into the constructor's class.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.PayQueryRequest;
import com.ixvevik.sineo.library.bean.PaymentRequest;

public class PayPresenter extends BasePresenter {

    public PayPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //调用支付接口
    public void pay(PaymentRequest request, String urlSuffix) {
        String param = toRequestJson(request);
        // A null or empty suffix falls back to order/pay. Any other value is used as the endpoint
        // exactly as given, appended to the API base URL.
        if (TextUtils.isEmpty(urlSuffix)) {
            postEncoded("order/pay", context, param, this);
        } else {
            postEncoded(urlSuffix, context, param, this);
        }

    }

    //轮询支付结果
    public void queryPayment(PayQueryRequest request) {
        String param = toRequestJson(request);
        postEncoded("pay/query", context, param, this);

    }

}
