/*
 * Requests configuration values from sys/get_cfgs; the request gains the stored device and
 * location fields before it is signed and sent.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.ConfigRequest;

public class ConfigPresenter extends BasePresenter {

    public ConfigPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取配置信息
    public void fetchConfigs(ConfigRequest request) {
        String param = toRequestJson(request);
        postEncoded("sys/get_cfgs", context, param, this);

    }

}
