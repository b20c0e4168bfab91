/*
 * Pairs the user with the typed coupon code for an exchange; both fields have getters and setters
 * and start null, so both must be set before the request is sent.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Exchange of a coupon code for the user (account/coupon/active).
 */
public class CouponActiveRequest extends VersionedBean {
    private String user_id;
    /**
     * Stored as entered; nothing here trims or checks it.
     */
    private String couponcode;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    @Override
    public String toString() {
        return "CouponActiveRequest{" +
                "user_id='" + user_id + '\'' +
                ", couponcode='" + couponcode + '\'' +
                '}';
    }
}
