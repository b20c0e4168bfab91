/*
 * Posts a city list request through the shared signing path, and the reply reaches the
 * ResultCallback already parsed into the class passed to the constructor.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.VersionedBean;

public class CityPresenter extends BasePresenter {

    public CityPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取城市列表
    public void fetchCities(VersionedBean request) {
        String param = toRequestJson(request);
        postEncoded("city/get_cities", context, param, this);

    }

}
