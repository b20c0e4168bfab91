/*
 * Pairs a forward string with an order_id.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;


public class OrderForwardBean extends BaseBean {
    private String forward;
    private int order_id;

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    /**
     * Exposes order_id through getOrderid and setOrderid, so JavaBeans introspection names this
     * property orderid rather than order_id.
     */
    public int getOrderid() {
        return order_id;
    }

    public void setOrderid(int order_id) {
        this.order_id = order_id;
    }
}
