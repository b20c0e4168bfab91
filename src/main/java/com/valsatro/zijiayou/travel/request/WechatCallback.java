/*
 * Declares callbacks for a WeChat SDK BaseResp and a code string.
 */
package com.valsatro.zijiayou.travel.request;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WechatCallback {
    void onWechatResponse(BaseResp resp);
    void onWechatCode(String code);
}
