/*
 * Fetches one sight's details by posting a SightDetailEntity to sight/get_detail. The request gets
 * the stored device fields, and the reply is parsed for the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.SightDetailEntity;

public class SightDetailPresenter extends BasePresenter {

    public SightDetailPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取景点详情
    public void fetchSightDetail(SightDetailEntity request) {
        String param = toRequestJson(request);
        postEncoded("sight/get_detail", context, param, this);

    }

}
