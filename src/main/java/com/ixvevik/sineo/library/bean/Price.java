/*
 * Covers two shapes with one set of fields. A filter option uses content, min_price and max_price;
 * a product price uses start_time, end_time and day; the fields of the other shape stay null. All
 * values are strings with getters only, so nothing here parses a number or a date.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A price entry. As a filter option: its text and price bounds (null when open). As a product
 * price: the date range and the price per day.
 */
public class Price extends BaseBean {
    private String content;
    /**
     * The price bounds are strings rather than numbers, so a null bound for an open end survives
     * instead of becoming 0. Compare them only after parsing.
     */
    private String min_price;
    private String max_price;
    private String start_time;
    private String end_time;
    private String day;

    public String getContent() {
        return content;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "Price{" +
                "content='" + content + '\'' +
                ", min_price='" + min_price + '\'' +
                ", max_price='" + max_price + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", day='" + day + '\'' +
                '}';
    }
}
