/*
 * Posts a destination list request to destination/get_list. The reply is parsed into the
 * constructor's class, or the ResultCallback gets error 10000 when the device is offline.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.DestinationRequest;

public class DestinationPresenter extends BasePresenter {

    public DestinationPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取目的地列表
    public void fetchDestinations(DestinationRequest request) {
        String param = toRequestJson(request);
        postEncoded("destination/get_list", context, param, this);

    }

}
