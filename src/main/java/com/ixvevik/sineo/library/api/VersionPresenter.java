/*
 * Asks the server for its version by posting a VersionCheckRequest to sys/check_version. The reply
 * is parsed into the constructor's class for the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.VersionCheckRequest;

public class VersionPresenter extends BasePresenter {

    public VersionPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //检查服务端版本号
    public void checkVersion(VersionCheckRequest request) {
        String param = toRequestJson(request);
        postEncoded("sys/check_version", context, param, this);

    }

}
