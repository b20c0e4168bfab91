/*
 * Pairs an order_id with a list of OrderTraveler entries on VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;


public class TravelerAddBean extends VersionedBean {

    /**
     * order_id defaults to 0 and travelers to null; neither is checked, and the list is stored as
     * passed, so an empty or null list is kept as is.
     */
    private int order_id;
    private List<OrderTraveler> travelers;

    @Override
    public String toString() {
        return "TravelerAddBean{" +
                "order_id=" + order_id +
                ", travelers=" + travelers +
                '}';
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public List<OrderTraveler> getTravelers() {
        return travelers;
    }

    public void setTravelers(List<OrderTraveler> travelers) {
        this.travelers = travelers;
    }
}
