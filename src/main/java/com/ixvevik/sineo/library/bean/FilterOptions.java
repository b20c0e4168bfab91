/*
 * Groups four option lists, for destinations, prices, day counts and categories, each with a plain
 * getter and setter. Nothing links the lists to each other. Any list that was never set reads as
 * null rather than empty, so callers need a null check before iterating.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

import com.ixvevik.sineo.library.base.BaseBean;

public class FilterOptions extends BaseBean {

    private List<City>  destinations;
    private List<Price>  prices;
    private List<DayNumsBean> day_nums;
    private List<Category> categories;

    public List<City> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<City> destinations) {
        this.destinations = destinations;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public List<DayNumsBean> getDay_nums() {
        return day_nums;
    }

    public void setDay_nums(List<DayNumsBean> day_nums) {
        this.day_nums = day_nums;
    }

    public List<Category> getCategories(){
        return categories;
    }
    public void setCategories(List<Category> categories){
        this.categories = categories;
    }


}
