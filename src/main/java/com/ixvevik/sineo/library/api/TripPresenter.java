/*
 * Fetches a trip's details by posting an OrderTravelerListRequest to order/trip/get_detail, the
 * same request type used for traveler lists and order details.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;

public class TripPresenter extends BasePresenter {

    public TripPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取行程详情
    public void fetchTripDetail(OrderTravelerListRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/trip/get_detail", context, param, this);

    }

}
