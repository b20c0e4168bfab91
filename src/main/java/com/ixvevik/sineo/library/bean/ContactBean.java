/*
 * Carries the order contact out of the app through three setters and no getters; as a BaseBean it
 * is Serializable, and any field left unset stays null.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * The contact person sent with an order: name, phone and ID card number.
 */
public class ContactBean extends BaseBean {
    private String name;
    /**
     * Kept as a String so formatting such as a leading 0 or '+' is not lost.
     */
    private String phone;
    private String idcard_no;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    @Override
    public String toString() {
        return "ContactBean{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", idcard_no='" + idcard_no + '\'' +
                '}';
    }
}
