/*
 * Read-only description of one dish suggestion: a name, a summary and a list of picture URLs, with
 * no setters.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * A food suggestion of a trip day: name, pictures and summary.
 */
public class Food extends BaseBean {
    private String food_name;
    /**
     * Null when the reply carries no pictures, so check it before iterating.
     */
    private List<String> image_urls;
    private String summary;

    public String getFood_name() {
        return food_name;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        return "Food{" +
                "food_name='" + food_name + '\'' +
                ", image_urls=" + image_urls +
                ", summary='" + summary + '\'' +
                '}';
    }
}
