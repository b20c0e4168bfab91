/*
 * Set-only paging body: the user plus page number and size. The ints start at 0, so setPage and
 * setPage_size must be called, or the request carries page 0 with size 0.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * One page of the user's favourites (favourites/get_list).
 */
public class FavouriteListRequest extends VersionedBean {
    private String user_id;
    private int page;
    private int page_size;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    @Override
    public String toString() {
        return "FavouriteListRequest{" +
                "user_id='" + user_id + '\'' +
                ", page=" + page +
                ", page_size=" + page_size +
                '}';
    }
}
