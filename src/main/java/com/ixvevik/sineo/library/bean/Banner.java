/*
 * Describes one banner and how a tap resolves: the category picks between following url and
 * opening the product whose id sits in the nested Params. Title and description feed sharing, and
 * pic is the image. Both classes extend BaseBean, so a Banner and its Params serialize together.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * One home-page banner from sys/get_cfgs (also cached under "BANNER"): picture, link, share texts
 * and a category; category ZIJIAYOU_PRODUCT opens the product params.id instead of the link.
 */
public class Banner extends BaseBean {
    private String pic;
    private String url;
    private String title;
    private String description;
    private String category;
    /**
     * Params must stay Serializable: if it did not extend BaseBean, writing a Banner with params
     * set would throw NotSerializableException.
     */
    private Params params;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public Params getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", category='" + category + '\'' +
                ", params=" + params +
                '}';
    }

    /**
     * Target of a product banner.
     */
    public static class Params extends BaseBean {
        /**
         * An int, so a product banner whose params carry no id reads 0.
         */
        private int id;

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    '}';
        }
    }
}
