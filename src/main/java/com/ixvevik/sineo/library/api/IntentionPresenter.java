/*
 * Handles intention records: listing destination areas, adding an intention, updating its status,
 * and reading the list, the detail and the trip detail. Each method serializes its request with
 * the stored device fields, signs it and posts it to its own endpoint. All six replies are parsed
 * into the single class passed to the constructor.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.VersionedBean;
import com.ixvevik.sineo.library.bean.AddIntentionRequest;
import com.ixvevik.sineo.library.bean.CustomDetailRequest;
import com.ixvevik.sineo.library.bean.GetDetailIntentionRequest;
import com.ixvevik.sineo.library.bean.IntentionListRequest;
import com.ixvevik.sineo.library.bean.IntentionStatus;

public class IntentionPresenter extends BasePresenter {

    public IntentionPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取行程区域列表
    public void fetchDestinationAreas(VersionedBean request) {
        String param = toRequestJson(request);
        // The area list takes a plain VersionedBean, so any subclass of it can be passed.
        postEncoded("destination/get_area_list", context, param, this);

    }

    //添加客户
    public void addIntention(AddIntentionRequest request) {
        String param = toRequestJson(request);
        postEncoded("intention/add", context, param, this);

    }

    //更新客户状态
    public void updateIntentionStatus(IntentionStatus request) {
        String param = toRequestJson(request);
        // A status change is posted like the other calls, and its reply must also fit the
        // constructor's class.
        postEncoded("intention/status", context, param, this);

    }

    //获取客户列表
    public void fetchIntentions(IntentionListRequest request) {
        String param = toRequestJson(request);
        postEncoded("intention/get_list", context, param, this);

    }

    //获取客户详情
    public void fetchIntentionDetail(GetDetailIntentionRequest request) {
        String param = toRequestJson(request);
        postEncoded("intention/get_detail", context, param, this);

    }

    //获取行程详情
    public void fetchIntentionTrip(CustomDetailRequest request) {
        String param = toRequestJson(request);
        postEncoded("intention/get_trip_detail", context, param, this);

    }
}
