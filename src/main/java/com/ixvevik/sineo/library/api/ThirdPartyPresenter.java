/*
 * Checks, reads, binds and unbinds third-party account links through four user/thirdparty
 * endpoints. Each method serializes its own request type with the stored device fields, signs it
 * and posts it. All replies are parsed into the one class given at construction.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.ThirdPartyBindRequest;
import com.ixvevik.sineo.library.bean.ThirdPartyCheckRequest;
import com.ixvevik.sineo.library.bean.ThirdPartyDetailRequest;
import com.ixvevik.sineo.library.bean.ThirdPartyUnbindRequest;

public class ThirdPartyPresenter extends BasePresenter {

    public ThirdPartyPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //检查第三方信息
    public void checkThirdParty(ThirdPartyCheckRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/thirdparty/check", context, param, this);

    }

    //获取第三方详情信息
    public void fetchThirdPartyDetail(ThirdPartyDetailRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/thirdparty/get_detail", context, param, this);

    }

    //绑定第三方信息
    public void bindThirdParty(ThirdPartyBindRequest request) {
        String param = toRequestJson(request);
        // Binding and unbinding use separate request types and endpoints. An expired-token reply
        // to either one ends the session through BasePresenter instead of reaching onSuccess.
        postEncoded("user/thirdparty/binding", context, param, this);

    }

    //解绑第三方信息
    public void unbindThirdParty(ThirdPartyUnbindRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/thirdparty/unbinding", context, param, this);

    }

}
