/*
 * Holds the single order_id of a traveler list request, in addition to what it inherits from
 * VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

public class OrderTravelerListRequest extends VersionedBean {
    /**
     * Reads 0 until setOrder_id is called, which looks the same as an explicit zero.
     */
    private int order_id;

    @Override
    public String toString() {
        return "OrderTravelerGetListBean{" +
                "order_id=" + order_id +
                '}';
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
