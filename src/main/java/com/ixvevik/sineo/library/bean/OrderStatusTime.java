/*
 * Holds two text values for an order, order_submited and order_canceled. Both are set and read
 * through plain accessors and stay null until a setter runs.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class OrderStatusTime extends BaseBean {
    private String order_submited;
    private String order_canceled;

    public String getOrder_submited() {
        return order_submited;
    }

    public void setOrder_submited(String order_submited) {
        this.order_submited = order_submited;
    }

    public String getOrder_canceled() {
        return order_canceled;
    }

    public void setOrder_canceled(String order_canceled) {
        this.order_canceled = order_canceled;
    }

    @Override
    public String toString() {
        // The text begins with StatusTimeBean rather than the class name, so search logs by that
        // label. A field that was never set prints as 'null' inside the quotes.
        return "StatusTimeBean{" +
                "order_submited='" + order_submited + '\'' +
                ", order_canceled='" + order_canceled + '\'' +
                '}';
    }

}
