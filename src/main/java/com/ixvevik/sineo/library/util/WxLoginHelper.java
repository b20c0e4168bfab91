/*
 * Drives WeChat OAuth login in two steps that must come in order. startAuth sends the
 * authorization request through the WeChat SDK, and loginWithCode is called later with the code
 * the WeChat app returns. loginWithCode chains two WechatPresenter requests: it first exchanges
 * the code for an access token, and only if the reply carries one does it fetch the user profile.
 * Both presenter callbacks share one flag, so the caller's ObjectCallback hears at most one
 * outcome: onValue with a WeChatUserDetail, or onDone for any failure.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevik.sineo.library.api.WechatPresenter;
import com.ixvevik.sineo.library.bean.WechatTokenResponse;
import com.ixvevik.sineo.library.bean.zjy.WeChatUserDetail;
import com.ixvevik.sineo.library.callback.ObjectCallback;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信授权登录：startAuth 拉起微信授权，WXEntryActivity 收到授权码后由页面交给 loginWithCode，
 * 用授权码换 access_token，再取微信用户资料（WeChatUserDetail）交给回调。
 */
public class WxLoginHelper {

    /**
     * The snsapi_userinfo scope yields a token that may read the user's profile, which the second
     * step of loginWithCode needs.
     */
    private static final String AUTH_SCOPE = "snsapi_userinfo";
    /**
     * The state is sent with the request and returned by WeChat along with the code.
     */
    private static final String AUTH_STATE = "zijiayou_wx_login";

    private final Context context;

    public WxLoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Asks the WeChat app for an authorization code. The answer arrives in WXEntryActivity, which
     * hands the code to WxCallbackManager.
     */
    public void startAuth(IWXAPI api) {
        if (api == null) {
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AUTH_SCOPE;
        req.state = AUTH_STATE;
        // A false result is only logged; the caller is not told.
        boolean sent = api.sendReq(req);
        LogUtil.log("wx auth request sent = " + sent);
    }

    /**
     * Exchanges the code for a token, then fetches the user profile. The profile goes to
     * callback.onValue; any failure on the way (network, WeChat error reply) ends in
     * callback.onDone. The callback is told once (a reply that fails to parse reaches a presenter
     * callback as both an error and a bare result).
     */
    public void loginWithCode(String code, final ObjectCallback callback) {
        // The one-element arrays give both anonymous callbacks a shared mutable flag and let the
        // token callback reach the profile presenter.
        final boolean[] told = new boolean[1];
        final WechatPresenter[] userPresenter = new WechatPresenter[1];
        userPresenter[0] = new WechatPresenter(context, WeChatUserDetail.class, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (told[0]) {
                    return;
                }
                told[0] = true;
                // A reply without an openid is reported through onDone rather than passed on.
                if (result instanceof WeChatUserDetail && !TextUtils.isEmpty(((WeChatUserDetail) result).getOpenid())) {
                    callback.onValue(result);
                } else {
                    LogUtil.log("wx userinfo reply without openid");
                    callback.onDone();
                }
            }

            @Override
            public void onError(int errorCode) {
                LogUtil.log("wx userinfo failed: " + errorCode);
                if (!told[0]) {
                    told[0] = true;
                    callback.onDone();
                }
            }

            @Override
            public void onComplete() {
            }
        });
        WechatPresenter tokenPresenter = new WechatPresenter(context, WechatTokenResponse.class, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (told[0]) {
                    return;
                }
                // A WeChat error reply ({errcode, errmsg}) parses into a token without access_token.
                if (result instanceof WechatTokenResponse && !TextUtils.isEmpty(((WechatTokenResponse) result).getAccess_token())) {
                    // told stays false here, so the profile callback decides the outcome.
                    userPresenter[0].fetchWechatUserInfo((WechatTokenResponse) result);
                } else {
                    LogUtil.log("wx token reply without access_token");
                    told[0] = true;
                    callback.onDone();
                }
            }

            @Override
            public void onError(int errorCode) {
                LogUtil.log("wx token failed: " + errorCode);
                if (!told[0]) {
                    told[0] = true;
                    callback.onDone();
                }
            }

            @Override
            public void onComplete() {
            }
        });
        // Only this call starts network work; the profile request follows from its callback.
        tokenPresenter.fetchAccessToken(code);
    }
}
