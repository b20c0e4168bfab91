/*
 * Holds the full detail of one order: ids, product fields, dates, traveler counts, a total, city,
 * status fields, a contact OrderTraveler, an OrderBill, a traveler list, an OrderStatusTime and a
 * comment_on value. Every field has a plain getter and setter and nothing is computed, so
 * adult_num plus children_num is not checked against the size of travelers. Nested objects and the
 * list are held by reference and are null until set.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;


public class OrderGetDetailResult extends BaseResult {

    /**
     * An int that defaults to 0; nothing here limits it to 0 or 1.
     */
    private int comment_on;

    public int getComment_on() {
        return comment_on;
    }

    public void setComment_on(int comment_on) {
        this.comment_on = comment_on;
    }


    private int order_id;

    private int product_id;
    private String product_type;
    private String product_name;
    private String start_date;
    private String end_date;
    private int adult_num;
    private int children_num;
    /**
     * A double here, while AccountBean keeps its amounts as ints; binary doubles cannot hold most
     * decimal fractions exactly, so 0.1 + 0.2 gives 0.30000000000000004 if callers add amounts
     * with it.
     */
    private double total_amount;
    private String city;
    private String status;
    private String status_name;
    /**
     * Uses the same OrderTraveler type as each element of travelers, but the class does not
     * require the contact to appear in that list.
     */
    private OrderTraveler contact;
    private OrderBill bill;
    private List<OrderTraveler> travelers;

    /**
     * status and status_name are kept independently of status_time, with no consistency check
     * among them.
     */
    private OrderStatusTime status_time;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }


    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }


    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }


    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getAdult_num() {
        return adult_num;
    }

    public void setAdult_num(int adult_num) {
        this.adult_num = adult_num;
    }

    public int getChildren_num() {
        return children_num;
    }

    public void setChildren_num(int children_num) {
        this.children_num = children_num;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderTraveler getContact() {
        return contact;
    }

    public void setContact(OrderTraveler contact) {
        this.contact = contact;
    }

    public OrderBill getBill() {
        return bill;
    }

    public void setBill(OrderBill bill) {
        this.bill = bill;
    }

    public List<OrderTraveler> getTravelers() {
        return travelers;
    }

    public void setTravelers(List<OrderTraveler> travelers) {
        this.travelers = travelers;
    }

    public OrderStatusTime getStatus_time() {
        return status_time;
    }

    public void setStatus_time(OrderStatusTime status_time) {
        this.status_time = status_time;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order from order_id onward and appends comment_on last,
        // since that field is declared before order_id; contact, bill, travelers and status_time
        // render through their own toString.
        return "OrderGetDetailResult{" +
                "order_id=" + order_id +
                ", product_id=" + product_id +
                ", product_type='" + product_type + '\'' +
                ", product_name='" + product_name + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", adult_num=" + adult_num +
                ", children_num=" + children_num +
                ", total_amount=" + total_amount +
                ", city='" + city + '\'' +
                ", status='" + status + '\'' +
                ", status_name='" + status_name + '\'' +
                ", contact=" + contact +
                ", bill=" + bill +
                ", travelers=" + travelers +
                ", status_time=" + status_time +
                ", comment_on=" + comment_on +
                '}';
    }
}
