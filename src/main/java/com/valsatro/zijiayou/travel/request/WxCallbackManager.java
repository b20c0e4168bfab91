/*
 * Holds one process-wide WechatCallback and forwards codes and responses to it; when no listener
 * is set, notifications are dropped. Only one listener is kept, so setListener replaces any
 * earlier one.
 */
package com.valsatro.zijiayou.travel.request;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信回调分发
 */

public class WxCallbackManager {
    private static final WxCallbackManager INSTANCE = new WxCallbackManager();

    private WechatCallback listener;

    private WxCallbackManager() {

    }

    public static WxCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setListener(WechatCallback listener) {
        this.listener = listener;
    }

    public void notifyCode(String code) {
        if (listener != null) {
            listener.onWechatCode(code);
        }
    }

    public void notifyResponse(BaseResp response) {
        if (listener != null) {
            listener.onWechatResponse(response);
        }
    }

    /**
     * After this, notifyCode and notifyResponse do nothing until setListener is called again.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }
}
