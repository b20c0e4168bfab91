/*
 * Logs in and out by posting a LoginRequest to user/login or user/logout. Both use the signed
 * post, and an expired-token reply to either one still triggers BasePresenter's expired-token
 * handling.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.LoginRequest;

public class LoginPresenter extends BasePresenter{

    public LoginPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //登录
    public void login(LoginRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/login", context, param, this);

    }

    //登出
    public void logout(LoginRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/logout", context, param, this);

    }

}
