/*
 * Groups one product's details into a result object: identifying fields, counts of days and
 * nights, four text sections, one CustomizeBean, one OrderBill, and lists of TabBean and TripDay
 * entries. The class only stores and returns these values and derives nothing, so day_num and
 * night_num are kept as given and no relation between them is checked. Nested objects and lists
 * are held by reference, so a caller that changes them after setTrips or setTabs changes what this
 * object reports.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;


public class CustomDetailResult extends BaseResult {
    private int product_id;
    private String product_name;
    private String type;
    private String type_name;
    /**
     * An int here, while CustomizeBean and GetDetailIntentionResult keep day_num as a String, so
     * moving a value between these classes needs a parse or format step.
     */
    private int day_num;
    private int night_num;
    private String advantage;
    private String cost_explain;
    private String book_notice;
    private String cancel_policy;
    private CustomizeBean customize;
    private OrderBill bill;
    private List<TabBean> tabs;
    private List<TripDay> trips;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getNight_num() {
        return night_num;
    }

    public void setNight_num(int night_num) {
        this.night_num = night_num;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getCost_explain() {
        return cost_explain;
    }

    public void setCost_explain(String cost_explain) {
        this.cost_explain = cost_explain;
    }

    public String getBook_notice() {
        return book_notice;
    }

    public void setBook_notice(String book_notice) {
        this.book_notice = book_notice;
    }

    public String getCancel_policy() {
        return cancel_policy;
    }

    public void setCancel_policy(String cancel_policy) {
        this.cancel_policy = cancel_policy;
    }

    public CustomizeBean getCustomize() {
        return customize;
    }

    public void setCustomize(CustomizeBean customize) {
        this.customize = customize;
    }

    public OrderBill getBill() {
        return bill;
    }

    public void setBill(OrderBill bill) {
        this.bill = bill;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public List<TripDay> getTrips() {
        return trips;
    }

    public void setTrips(List<TripDay> trips) {
        this.trips = trips;
    }

    @Override
    public String toString() {
        // Builds the text in field order; customize, bill, tabs and trips are rendered by their
        // own toString, so the output grows with the number of tab and trip entries and shows null
        // for any never set.
        return "CustomDetailResult{" +
                "product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", type='" + type + '\'' +
                ", type_name='" + type_name + '\'' +
                ", day_num=" + day_num +
                ", night_num=" + night_num +
                ", advantage='" + advantage + '\'' +
                ", cost_explain='" + cost_explain + '\'' +
                ", book_notice='" + book_notice + '\'' +
                ", cancel_policy='" + cancel_policy + '\'' +
                ", customize=" + customize +
                ", bill=" + bill +
                ", tabs=" + tabs +
                ", trips=" + trips +
                '}';
    }
}
