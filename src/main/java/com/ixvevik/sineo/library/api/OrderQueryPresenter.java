/*
 * Reads order details and order lists and cancels orders. Detail and cancel both take an
 * OrderTravelerListRequest and differ only in endpoint, and all three replies are parsed into the
 * constructor's class.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.OrderListRequest;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;

public class OrderQueryPresenter extends BasePresenter {

    public OrderQueryPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取订单详情
    public void fetchOrderDetail(OrderTravelerListRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/get_detail", context, param, this);

    }

    //获取订单列表
    public void fetchOrders(OrderListRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/get_list", context, param, this);

    }

    //取消订单
    public void cancelOrder(OrderTravelerListRequest request) {
        String param = toRequestJson(request);
        // Cancellation posts the same request type as fetchOrderDetail, so one bean can drive both
        // calls.
        postEncoded("order/cancel", context, param, this);

    }

}
