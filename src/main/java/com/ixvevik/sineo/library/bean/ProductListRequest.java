/*
 * Holds the paging and the filter of the product list. The filter fields have getters and setters,
 * so one object can carry the chosen filter from FilterActivity to the list and then be sent. The
 * channel and the paging fields have setters only. Day and price bounds are strings.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;

/**
 * One page of products (product/get_list) with the filter: channel, day and price bounds ("0" in a
 * filter means unset and is not sent), destination names, theme ids and coupon conditions. Also
 * carries the chosen filter between FilterActivity and the list.
 */
public class ProductListRequest extends VersionedBean {
    /**
     * channel_code has no getter, so it is set for sending and is never read back through this
     * class.
     */
    private String channel_code;
    private int page;
    private int page_size;
    /**
     * The day bounds are strings, so an absent bound can stay null. Min and max are not checked
     * against each other here, so a minimum of 5 and a maximum of 3 are stored as given.
     */
    private String min_day_num;
    private String max_day_num;
    private String min_price;
    private String max_price;
    /**
     * destinations and themes are stored by reference, and their getters return the same lists, so
     * a caller that adds to a returned list changes this request.
     */
    private List<String> destinations;
    private List<String> themes;
    /**
     * conditions has a setter only; it appears in toString through its own toString and prints as
     * null when it was never set.
     */
    private Conditions conditions;

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getMin_day_num() {
        return min_day_num;
    }

    public void setMin_day_num(String min_day_num) {
        this.min_day_num = min_day_num;
    }

    public String getMax_day_num() {
        return max_day_num;
    }

    public void setMax_day_num(String max_day_num) {
        this.max_day_num = max_day_num;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public List<String> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<String> destinations) {
        this.destinations = destinations;
    }

    public List<String> getThemes() {
        return themes;
    }

    public void setThemes(List<String> themes) {
        this.themes = themes;
    }

    public void setConditions(Conditions conditions) {
        this.conditions = conditions;
    }

    @Override
    public String toString() {
        return "ProductListRequest{" +
                "channel_code='" + channel_code + '\'' +
                ", page=" + page +
                ", page_size=" + page_size +
                ", min_day_num='" + min_day_num + '\'' +
                ", max_day_num='" + max_day_num + '\'' +
                ", min_price='" + min_price + '\'' +
                ", max_price='" + max_price + '\'' +
                ", destinations=" + destinations +
                ", themes=" + themes +
                ", conditions=" + conditions +
                '}';
    }
}
