/*
 * Set-only paging body: the user, the statuses to include as a list of Strings, and the page
 * number and size. The list is stored by reference, not copied. The ints start at 0, so page and
 * size must be set explicitly, or they go out as 0.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;

/**
 * One page of the user's custom-trip intentions in the given statuses (intention/get_list).
 */
public class IntentionListRequest extends VersionedBean {
    private String user_id;
    private List<String> status_list;
    private int page;
    private int page_size;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStatus_list(List<String> status_list) {
        this.status_list = status_list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    @Override
    public String toString() {
        return "IntentionListRequest{" +
                "user_id='" + user_id + '\'' +
                ", status_list=" + status_list +
                ", page=" + page +
                ", page_size=" + page_size +
                '}';
    }
}
