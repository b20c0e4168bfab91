/*
 * Carries four values for a payment query: three text fields (uid, id_type, out_trade_no) and one
 * int, pay_method. These sit on top of what it inherits from VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

public class PayQueryRequest extends VersionedBean {
    private String uid;//用户ID
    private String id_type;//标识类型
    private String out_trade_no;//标识编号
    /**
     * Stored as an int, the same type as pay_method in PaymentRequest and PaymentResult. It reads
     * 0 until set.
     */
    private int pay_method;//支付方式


    @Override
    public String toString() {
        // Text fields print in single quotes, so a missing out_trade_no shows as
        // out_trade_no='null', while pay_method prints bare.
        return "PayQueryRequest{" +
                "uid='" + uid + '\'' +
                ", id_type='" + id_type + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", pay_method=" + pay_method +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }
}
