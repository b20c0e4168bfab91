/*
 * Asks for one page of a user's orders. The caller sets the page, page size and user id, and the
 * version data comes from VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * One page of the user's orders (order/get_list).
 */
public class OrderListRequest extends VersionedBean {
    /**
     * Both paging fields are plain ints with no bounds check, so an unset page_size is sent as 0.
     */
    private int page;
    private int page_size;
    private String user_id;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "OrderListRequest{" +
                "page=" + page +
                ", page_size=" + page_size +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
