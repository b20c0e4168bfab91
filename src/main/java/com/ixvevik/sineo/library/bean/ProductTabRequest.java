/*
 * Names a product and the list of tab keys whose texts are wanted, so several tabs are fetched in
 * one request.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;

/**
 * Texts of product detail tabs (product/get_tab_detail).
 */
public class ProductTabRequest extends VersionedBean {
    private String product_id;
    /**
     * The list is kept by reference, and its order and content are whatever the caller passes.
     */
    private List<String> tabs;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    @Override
    public String toString() {
        return "ProductTabRequest{" +
                "product_id='" + product_id + '\'' +
                ", tabs=" + tabs +
                '}';
    }
}
