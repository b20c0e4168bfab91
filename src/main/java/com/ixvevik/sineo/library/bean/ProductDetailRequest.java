/*
 * Names the product to load for a user, with an optional start date. Each field has a getter as
 * well as a setter, so the same object can be read back to learn which product and date were asked
 * for.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Product detail request (product/get_detail); start_date is sent when prices for a date are
 * needed.
 */
public class ProductDetailRequest extends VersionedBean {
    private String product_id;
    private String user_id;
    /**
     * start_date stays null unless set; it is a string, and no format is enforced here.
     */
    private String start_date;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    @Override
    public String toString() {
        return "ProductDetailRequest{" +
                "product_id='" + product_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", start_date='" + start_date + '\'' +
                '}';
    }
}
