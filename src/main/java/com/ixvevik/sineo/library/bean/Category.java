/*
 * Holds one filter option: name and description are for display, while category_id is kept as the
 * String the request needs.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A product theme offered as a filter; category_id is what the product list request sends.
 */
public class Category extends BaseBean {
    /**
     * Kept as a String, so comparisons need equals rather than ==.
     */
    private String category_id;
    private String name;
    private String description;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Category{" +
                "category_id='" + category_id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
