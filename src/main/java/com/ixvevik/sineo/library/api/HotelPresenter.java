/*
 * Fetches the hotel list by posting the product parameters to hotel/get_list. Replies pass through
 * BasePresenter's token check and Gson parsing before they reach the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.HotelProductParam;

public class HotelPresenter extends BasePresenter {

    public HotelPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取酒店列表
    public void fetchHotels(HotelProductParam request) {
        String param = toRequestJson(request);
        postEncoded("hotel/get_list", context, param, this);

    }

}
