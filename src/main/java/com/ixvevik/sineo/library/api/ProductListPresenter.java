/*
 * Fetches the product list: the request gains the stored city, location and device fields, is
 * signed and posted to product/get_list, and the reply is parsed for the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.ProductListRequest;

public class ProductListPresenter extends BasePresenter {

    public ProductListPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取产品列表
    public void fetchProducts(ProductListRequest request) {
        String param = toRequestJson(request);
        postEncoded("product/get_list", context, param, this);

    }

}
