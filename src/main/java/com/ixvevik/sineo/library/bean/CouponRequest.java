/*
 * Describes one page of the coupon list: the user, a filter of coupon types, the status to show,
 * and the page number and size, all set through setters before sending. Every int starts at 0, so
 * a request built without setStatus asks for used coupons, and one built without setPage_size
 * sends page_size 0.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;

/**
 * One page of the user's coupons (account/coupon/get_coupons) of the given types and status
 * (0 used, 1 unused, 2 expired).
 */
public class CouponRequest extends VersionedBean {
    private String user_id;
    /**
     * Null until setTypes is called; the list is stored, not copied, so later changes to the
     * caller's list show here.
     */
    private List<String> types;
    private int page;
    private int page_size;
    private int status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CouponRequest{" +
                "user_id='" + user_id + '\'' +
                ", types=" + types +
                ", page=" + page +
                ", page_size=" + page_size +
                ", status=" + status +
                '}';
    }
}
