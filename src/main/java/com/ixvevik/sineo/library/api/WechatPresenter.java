package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.WechatTokenResponse;

import java.util.HashMap;

/**
 * Calls the public WeChat OAuth endpoints through getAsync with full URLs. Nothing is signed and
 * the API base URL is not used. The system property zijiayou.wechat (a root URL ending in "/")
 * points them at another server.
 */
public class WechatPresenter extends BasePresenter{
    private static String wechatRoot() {
        return System.getProperty("zijiayou.wechat", "https://api.weixin.qq.com/");
    }

    public WechatPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    /**
     * code is the authorization code, exchanged under grant_type authorization_code.
     */
    public void fetchAccessToken(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("code", code);
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        map.put("grant_type", "authorization_code");

        getAsync(wechatRoot() + "sns/oauth2/access_token", context, map, this);
    }

    /**
     * All three values are read from an earlier token response.
     */
    public void fetchWechatUserInfo(WechatTokenResponse tokenResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", tokenResponse.getAccess_token());
        map.put("openid", tokenResponse.getOpenid());
        map.put("unionid", tokenResponse.getUnionid());
        // The reply still passes through onSuccess, so the "return" key renaming and token-expiry
        // check apply here too.
        getAsync(wechatRoot() + "sns/userinfo", context, map, this);
    }
}
