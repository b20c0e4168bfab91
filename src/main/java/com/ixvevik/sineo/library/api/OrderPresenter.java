/*
 * Places and prices orders. addOrder and calcOrder each have two overloads, one taking
 * OrderRequest and one taking OrderAddRequest, and both overloads post to the same order/add or
 * order/calc endpoint.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.OrderRequest;
import com.ixvevik.sineo.library.bean.OrderAddRequest;

public class OrderPresenter extends BasePresenter {

    public OrderPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //下单
    public void addOrder(OrderRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/add", context, param, this);

    }

    //计算订单
    public void calcOrder(OrderRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/calc", context, param, this);

    }
    //下单
    public void addOrder(OrderAddRequest request) {
        // Java picks the overload from the argument's static type, so both bean types reach
        // order/add; each must be a VersionedBean to pass the cast in toRequestJson.
        String param = toRequestJson(request);
        postEncoded("order/add", context, param, this);

    }

    //计算订单
    public void calcOrder(OrderAddRequest request) {
        String param = toRequestJson(request);
        postEncoded("order/calc", context, param, this);

    }

}
