/*
 * Lists and adds the travelers attached to an order through the order/traveler endpoints, and both
 * replies are parsed into the constructor's class.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;
import com.ixvevik.sineo.library.bean.TravelerAddBean;

public class TravelerPresenter extends BasePresenter {

    public TravelerPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取出行人列表
    public void fetchTravelers(OrderTravelerListRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/traveler/get_list", context, param, this);

    }

    //添加出行人
    public void addTraveler(TravelerAddBean request) {
        String param = toRequestJson(request);
        // A TravelerAddBean goes through the same VersionedBean cast in toRequestJson as every
        // other request.
        postEncoded("order/traveler/add", context, param, this);

    }
}
