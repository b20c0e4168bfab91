/*
 * Wraps a list of OrderBean entries on BaseResult; the list is kept by reference and toString
 * renders each element through its own toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;


public class OrderGetListResult extends BaseResult {
    private List<OrderBean> orders;

    @Override
    public String toString() {
        return "OrderGetListResult{" +
                "orders=" + orders +
                '}';
    }

    public List<OrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }
}
