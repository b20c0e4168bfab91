/*
 * Holds one account's amounts as a plain mutable bean: id and wkcoin_transfer are Strings, and
 * every other field, from total_amount through jf, is an int with no check on sign or on how the
 * amounts relate to one another.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;


public class AccountBean extends BaseBean {
    private String id;
    private int total_amount;

    @Override
    public String toString() {
        // Lists all eight fields on one line; String fields are wrapped in single quotes, so a
        // null id prints as id='null' and looks the same as the text "null", while unset ints
        // print as 0.
        return "AccountBean{" +
                "id='" + id + '\'' +
                ", total_amount=" + total_amount +
                ", frozen_amount=" + frozen_amount +
                ", available_amount=" + available_amount +
                ", wkcoin=" + wkcoin +
                ", coupon=" + coupon +
                ", jf=" + jf +
                ", wkcoin_transfer='" + wkcoin_transfer + '\'' +
                '}';
    }



    private int frozen_amount;

    private int available_amount;

    private int wkcoin;

    private int coupon;

    private int jf;

    /**
     * Kept as a String although wkcoin is an int, so any conversion between the two is left to
     * callers.
     */
    private String wkcoin_transfer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getFrozen_amount() {
        return frozen_amount;
    }

    public void setFrozen_amount(int frozen_amount) {
        this.frozen_amount = frozen_amount;
    }

    public int getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(int available_amount) {
        this.available_amount = available_amount;
    }

    public int getWkcoin() {
        return wkcoin;
    }

    public void setWkcoin(int wkcoin) {
        this.wkcoin = wkcoin;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getJf() {
        return jf;
    }

    public void setJf(int jf) {
        this.jf = jf;
    }

    public String getWkcoin_transfer() {
        return wkcoin_transfer;
    }

    public void setWkcoin_transfer(String wkcoin_transfer) {
        this.wkcoin_transfer = wkcoin_transfer;
    }
}
