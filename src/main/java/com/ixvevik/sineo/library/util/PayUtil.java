/*
 * Launches WeChat Pay from the JSON parameters of order/pay: startPay checks that WeChat is
 * installed, builds a PayReq with buildRequest, registers the app id and sends the request. Every
 * failure before WeChat opens goes through reportFailure as the same failure broadcast the payment
 * page listens for.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：order/pay 返回的 tn 是微信APP支付参数（JSON：appid、partnerid、prepayid、package、noncestr、
 * timestamp、sign），据此拉起微信支付。支付结果由 WXPayEntryActivity 以广播 com.valsatro.monkeyking.WXPay
 * （1 成功 / 2 失败）告知 PayLoadingActivity；本类在拉起失败时发同样的失败广播。
 */
public class PayUtil {

    private static final String ACTION_WX_PAY = "com.valsatro.monkeyking.WXPay";

    /**
     * @param tn       the pay parameters from order/pay
     * @param flagType which order the payment is for (PayMethod.flagType), logged with the request
     */
    public static void startPay(Activity activity, String tn, String flagType) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        // Checked before parsing, so a missing WeChat is reported even when the parameters are
        // bad.
        if (!api.isWXAppInstalled()) {
            reportFailure(activity, "请先安装微信");
            return;
        }
        PayReq req;
        try {
            req = buildRequest(tn);
        } catch (Exception e) {
            LogUtil.log("wx pay params unreadable (" + flagType + "): " + e.toString());
            reportFailure(activity, "支付参数错误");
            return;
        }
        // registerApp uses the appid taken from the server's parameters.
        api.registerApp(req.appId);
        LogUtil.log("wx pay start, flagType = " + flagType + ", prepayId = " + req.prepayId);
        // false means WeChat could not be launched; on true the result arrives later from
        // WXPayEntryActivity.
        if (!api.sendReq(req)) {
            reportFailure(activity, "微信支付启动失败");
        }
    }

    private static PayReq buildRequest(String tn) throws Exception {
        JSONObject json = new JSONObject(tn);
        PayReq req = new PayReq();
        // getString throws when a key is missing; startPay catches that and reports the parameters
        // as wrong.
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        // Only package has a default, the value WeChat Pay uses for app payments.
        req.packageValue = json.optString("package", "Sign=WXPay");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        // getString accepts empty strings, so the two values the request cannot work without are
        // checked here.
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.prepayId)) {
            throw new IllegalArgumentException("appid or prepayid empty");
        }
        return req;
    }

    /**
     * Posted, because PayLoadingActivity registers its receiver only in onStart, after it has
     * called startPay from onCreate.
     */
    private static void reportFailure(final Context context, final String message) {
        // Application context, so the posted runnable keeps no Activity alive.
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_WX_PAY);
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(appContext.getPackageName());
                // 2 is the failure code of the broadcast; the message rides along under its own
                // key.
                intent.putExtra(ACTION_WX_PAY, 2);
                intent.putExtra("WECHAT_PAY_RESULTS_MSG", message);
                appContext.sendBroadcast(intent);
            }
        });
    }
}
