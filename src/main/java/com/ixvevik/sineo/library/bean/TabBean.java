/*
 * Pairs a tab title with the URL of the page it shows; both are read-only strings.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A detail tab: its title and the H5 page it shows.
 */
public class TabBean extends BaseBean {
    private String title;
    /**
     * url is stored as given; nothing here checks that it is absolute, and nothing loads it.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "TabBean{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
