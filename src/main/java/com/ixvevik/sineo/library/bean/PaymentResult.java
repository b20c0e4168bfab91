/*
 * Holds two strings, tn and order_str, and an int, pay_method. It declares no toString, so
 * printing it shows whatever it inherits from BaseResult.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

public class PaymentResult extends BaseResult {
    private String tn;
    private int pay_method;
    private String order_str;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }
}
