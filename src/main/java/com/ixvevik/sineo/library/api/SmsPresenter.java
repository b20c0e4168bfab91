/*
 * Sends a verification code to a phone number through user/sms/send_vcode.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.SmsRequest;

public class SmsPresenter extends BasePresenter{
    public SmsPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }
    //发送验证码
    public void sendVerifyCode(String phone, int type) {
        SmsRequest request = new SmsRequest();
        request.setPhone(phone);
        request.setTag("LOGIN");
        request.setCategory("ZIJIAYOU");
        request.setType(type);
        // Serialized with gson directly rather than toRequestJson, so no city, location or device
        // fields are added. Tag and category are fixed, and only phone and type vary.
        String param = gson.toJson(request);
        postEncoded("user/sms/send_vcode", context, param, this);
    }

}
