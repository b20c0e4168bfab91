/*
 * Wraps four coupon endpoints: listing coupons, activating one, and listing or looking up
 * assignable coupons. Each method serializes its request with the common device fields, signs it
 * and posts it, and every reply is parsed into the one class given at construction.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.CouponActiveRequest;
import com.ixvevik.sineo.library.bean.CouponAssignByIdRequest;
import com.ixvevik.sineo.library.bean.CouponRequest;
import com.ixvevik.sineo.library.bean.GrabCouponRequest;

public class CouponPresenter extends BasePresenter {

    public CouponPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取优惠券列表
    public void fetchCoupons(CouponRequest request) {
        String param = toRequestJson(request);
        postEncoded("account/coupon/get_coupons", context, param, this);

    }

    //激活优惠券
    public void activateCoupon(CouponActiveRequest request) {
        String param = toRequestJson(request);
        postEncoded("account/coupon/active", context, param, this);

    }

    //获取领取优惠券列表
    public void fetchCouponAssignList(GrabCouponRequest request) {
        String param = toRequestJson(request);
        postEncoded("account/coupon/assign/get_list", context, param, this);

    }

    //获取优惠券详情
    public void fetchCouponAssignById(CouponAssignByIdRequest request) {
        // Posts to account/coupon/assign/by_id. Its reply must have the shape of the constructor's
        // class, like the other three calls, because all four share one responseType.
        String param = toRequestJson(request);
        postEncoded("account/coupon/assign/by_id", context, param, this);

    }

}
