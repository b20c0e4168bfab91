/*
 * Requests the car type list: fetchCarTypes serializes the request with the shared device fields
 * and posts it, and BasePresenter parses the reply into the class given at construction.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.CarTypeRequest;

public class CarTypePresenter extends BasePresenter {

    public CarTypePresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取车型列表
    public void fetchCarTypes(CarTypeRequest request) {
        String param = toRequestJson(request);
        postEncoded("site/cartype/get_list", context, param, this);

    }

}
