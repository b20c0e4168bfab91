/*
 * Fetches a product's detail and one of its tab details from two product endpoints. Each method
 * posts the serialized request, and the reply is parsed into the constructor's class.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.ProductDetailRequest;
import com.ixvevik.sineo.library.bean.ProductTabRequest;

public class ProductPresenter extends BasePresenter {

    public ProductPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取产品详情
    public void fetchProductDetail(ProductDetailRequest request) {
        String param = toRequestJson(request);

        postEncoded("product/get_detail", context, param, this);

    }

    //获取产品tab详情
    public void fetchProductTabDetail(ProductTabRequest request) {
        String param = toRequestJson(request);

        // Tab detail replies share the instance's single responseType with fetchProductDetail, so
        // both need the same shape.
        postEncoded("product/get_tab_detail", context, param, this);

    }

}
