/*
 * Fetches the sight list by posting a ProductScheduleBean to sight/get_list. BasePresenter signs
 * the request and parses the reply into the constructor's class.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.ProductScheduleBean;

public class SightPresenter extends BasePresenter {

    public SightPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取景点列表
    public void fetchSights(ProductScheduleBean request) {
        String param = toRequestJson(request);
        postEncoded("sight/get_list", context, param, this);

    }

}
