/*
 * Sends signed API requests and turns their replies into typed results. Subclasses serialize a
 * request bean with toRequestJson and post it with postEncoded, passing themselves as the
 * RequestCallback. The network layer then calls onSuccess or onError here, and onSuccess parses
 * the body with Gson into responseType for the ResultCallback. postSync returns the raw reply to
 * its caller instead, and getAsync sends unsigned GET requests to a full URL.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.CommonParams;
import com.ixvevik.sineo.library.city.GeoPoint;
import com.ixvevik.sineo.library.city.VersionedBean;
import com.ixvevik.sineo.library.manager.RequestManager;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.RequestSigner;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;

import java.util.HashMap;

import org.json.JSONObject;

public class BasePresenter implements RequestCallback {

    protected Gson gson = new Gson();
    protected Context context;
    /**
     * Every successful reply of this instance is parsed into this one class, so the endpoints it
     * calls must share that reply shape.
     */
    private Class<?> responseType;
    /**
     * Set true here and never changed in the shown code, so every onSuccess checks for an expired
     * token.
     */
    private boolean tokenCheckEnabled;
    private ResultCallback callback;

    protected BasePresenter(Context context, Class<?> result, ResultCallback callback) {
        this.context = context;
        responseType = result;
        tokenCheckEnabled = true;
        this.callback = callback;

    }

    @Override
    public void onSuccess(String result) {

        // A null or empty body becomes error 10003 and is not parsed.
        if (TextUtils.isEmpty(result)) {
            callback.onError(10003);
            return;
        }

        // map the "return" key onto the "returns" field
        result = result.replace("\"return\"", "\"returns\"");

        // A reply such as {"code":"3","msg":"token expired"} ends here with onComplete and a
        // toast; the ResultCallback gets neither onSuccess nor onError.
        if (tokenCheckEnabled && isTokenExpired(result)) {

            // token expired: open the target activity and end the session
            if (BaseActivity.getTargetClass() != null && context != null) {
                // The activity is started and the session ended only if BaseActivity has a target
                // class and a context exists; otherwise only the completion call and the toast
                // follow.
                Intent intent2 = new Intent(context, BaseActivity.getTargetClass());
                context.startActivity(intent2);
                SessionUtils.logout(context);
            }
            callback.onComplete();
            ToastUtils.showErrorToast(context, "登录过期，请重新登录");
            return;
        }

        Object resultObject = new Object();
        try {
            // Malformed JSON or a mismatch with responseType throws here and is reported as 10004.
            resultObject = gson.fromJson(result, responseType);
        }catch (Exception e){
            LogUtil.log("BasePresenter exceptopn " + e.toString());
            callback.onError(10004);
            return;
        }
        callback.onSuccess(resultObject);
    }

    @Override
    public void onError(int code) {
        callback.onError(code);

    }

    /**
     * True only when code is "3" and msg contains "token". optString gives "" for a missing key
     * and "3" for a numeric 3, so {"code":3,"msg":"token invalid"} matches. A body that is not a
     * JSON object is caught and counts as not expired.
     */
    private boolean isTokenExpired(String response) {
        boolean isExpired = false;
        JSONObject oriResult;
        try {
            oriResult = new JSONObject(response);
            String code = oriResult.optString("code");
            String msg = oriResult.optString("msg");

            if (code.equals("3") && msg.indexOf("token") != -1) {
                isExpired = true;
            }
        } catch (Exception e) {
            LogUtil.log("BasePresenter isTokenExpired, exception = " + e.toString());
        }
        return isExpired;
    }

    /**
     * The request must be a VersionedBean or the cast throws ClassCastException. setVersion writes
     * the city, location, app and device fields from UserInfoStore into the caller's own bean
     * before it is serialized.
     */
    protected String toRequestJson(Object request) {
        UserInfoStore userStore = new UserInfoStore(context);
        CommonParams params = new CommonParams();

        params.setCity(userStore.getString("CITY_NAME"));
        params.setLocation(new GeoPoint(userStore.getFloat("BASIC_LNG"), userStore.getFloat("BASIC_LAT")));
        params.setAppVersion(userStore.getString("APP_VERSION"));
        params.setDeviceId(userStore.getString("DEVICE_IMEI"));
        params.setDeviceType(userStore.getString("DEVICE_TYPE"));
        params.setDeviceOSVersion(userStore.getString("DEVICE_VERSION"));

        VersionedBean newReq = (VersionedBean) request;
        newReq.setVersion(params);

        return gson.toJson(newReq);
    }

    public void getAsync(String url, Context context, HashMap<String, String> paramsMap, RequestCallback callback) {
        LogUtil.log("Post url = " + url.toString());
        if (NetworkUtil.isNetworkConnected(context)) {
            RequestManager.getInstance(context).get(url, paramsMap, callback);
        } else {
            callback.onError(10000);
        }
    }

    public void postEncoded(String urlSuffix, Context context, String param, RequestCallback callback) {
        // The JSON string becomes signed form fields, and the URL is the API base plus the suffix,
        // such as "user/login".
        HashMap<String, String> paramsMap = RequestSigner.buildSignedParams( param, new UserInfoStore(context));
            String url = ApiEnvironment.getApiBaseUrl() + urlSuffix;
            LogUtil.log("Post url = " + url.toString());
            LogUtil.log("Post Param = " + paramsMap.toString());

            if (NetworkUtil.isNetworkConnected(context)) {
                LogUtil.log("NetUtil.isNetConnected = true");
                RequestManager.getInstance(context).post(url, paramsMap, callback);
            } else {
                LogUtil.log("NetUtil.isNetConnected = false");
                if (callback != null) {
                    callback.onError(10000);
                }
            }
    }

    /**
     * Returns the raw reply with no token check and no parsing. Being offline and any request
     * exception both return "", which looks the same as an empty reply.
     */
    public String postSync(Context context,String urlSuffix, String param) {
        HashMap<String, String> paramsMap = RequestSigner.buildSignedParams( param, new UserInfoStore(context));
        String url = ApiEnvironment.getApiBaseUrl() + urlSuffix;
        LogUtil.log("Post url = " + url.toString());
        LogUtil.log("Post Param = " + paramsMap.toString());

        if (NetworkUtil.isNetworkConnected(context)) {

            LogUtil.log("NetUtil.isNetConnected = true");
            try{
                String result = RequestManager.getInstance(context).postSync(url, paramsMap);
                LogUtil.log("result =" + result);
                return result;

            }catch (Exception e) {
                LogUtil.log("postRequestSync, Exception =" + e.toString());
                return "";
            }

        } else {
            LogUtil.log("NetUtil.isNetConnected = false");
            return "";
        }

    }

}
