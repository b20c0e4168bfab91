/*
 * Fetches one hotel's details: the price parameters are serialized with the common device fields,
 * signed and posted to hotel/get_detail, and the reply is parsed for the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.HotelPriceParam;

public class HotelDetailPresenter extends BasePresenter {

    public HotelDetailPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取酒店详情
    public void fetchHotelDetail(HotelPriceParam request) {
        String param = toRequestJson(request);
        postEncoded("hotel/get_detail", context, param, this);

    }

}
