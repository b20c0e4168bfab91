/*
 * Builds the query for one page of messages: the caller fills the user, category, type and paging
 * through setters before sending, and nothing here checks them. The version data comes from
 * VersionedBean, next to these fields.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * One page of the user's messages of a type (user/message/search).
 */
public class MessageSearchRequest extends VersionedBean {
    private String user_id;
    private String category;
    private String type;
    /**
     * page and page_size read 0 if their setters are never called, and this class does not decide
     * whether pages count from 0 or 1.
     */
    private int page;
    private int page_size;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    @Override
    public String toString() {
        return "MessageSearchRequest{" +
                "user_id='" + user_id + '\'' +
                ", category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", page=" + page +
                ", page_size=" + page_size +
                '}';
    }
}
