/*
 * Pairs the user with the id of the coupon to grab; both are Strings that start null and should be
 * set through their setters before the request goes out.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Grab of one coupon of the coupon centre by its id (account/coupon/assign/by_id).
 */
public class CouponAssignByIdRequest extends VersionedBean {
    private String user_id;
    /**
     * The coupon's id, not the user's; user_id holds the user.
     */
    private String id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CouponAssignByIdRequest{" +
                "user_id='" + user_id + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
