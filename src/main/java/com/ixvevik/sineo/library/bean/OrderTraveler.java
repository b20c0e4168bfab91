/*
 * Describes one traveler linked to an order: name, phone, ID card number and gender as text, plus
 * three int values (is_driver, traveler_id, order_id). An object can be built empty or from the
 * three text fields, and the rest is then filled through setters. All seven fields appear in
 * toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class OrderTraveler extends BaseBean {
    /**
     * Held as an int rather than a boolean, so whatever number the setter receives is kept as is.
     * An object that never had it set reads 0.
     */
    private int is_driver;
    private String name;
    private String phone;
    private String idcard_no;
    private int traveler_id;
    private int order_id;
    private String gender;

    @Override
    public String toString() {
        // Prints name, phone and idcard_no first and in full, so any log of this object carries
        // those three values.
        return "OrderTravelerBean{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", idcard_no='" + idcard_no + '\'' +
                ", is_driver=" + is_driver +
                ", traveler_id=" + traveler_id +
                ", order_id=" + order_id +
                ", gender='" + gender + '\'' +
                '}';
    }

    public int getIs_driver() {
        return is_driver;
    }

    public void setIs_driver(int is_driver) {
        this.is_driver = is_driver;
    }

    public int getTraveler_id() {
        return traveler_id;
    }

    public void setTraveler_id(int traveler_id) {
        this.traveler_id = traveler_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdcard_no() {
        return idcard_no;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    /**
     * Leaves every field at its default: null for the text fields and 0 for the ints.
     */
    public OrderTraveler() {
    }

    /**
     * Sets only the three text fields. is_driver, traveler_id and order_id stay 0, and gender
     * stays null, until their own setters run.
     */
    public OrderTraveler(String name, String phone, String idcard_no) {
        this.name = name;
        this.phone = phone;
        this.idcard_no = idcard_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
