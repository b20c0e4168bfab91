/*
 * Holds one row of the order list. The ids and the product name are read-only, while status,
 * status_name, traveler_num and comment_on have setters, so a row can be updated in place from a
 * later detail reply without rebuilding the list.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * One order of the order list; status, status_name, traveler_num and comment_on are refreshed from
 * the order detail.
 */
public class OrderBean extends BaseBean {
    private int order_id;
    private int product_id;
    private String product_name;
    /**
     * status and status_name have separate setters, and nothing here keeps them in step, so an
     * update that changes one must set both.
     */
    private String status;
    private String status_name;
    private int traveler_num;
    /**
     * comment_on is stored as an int and reads 0 until set; this class gives its values no
     * meaning.
     */
    private int comment_on;

    public int getOrder_id() {
        return order_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public int getTraveler_num() {
        return traveler_num;
    }

    public void setTraveler_num(int traveler_num) {
        this.traveler_num = traveler_num;
    }

    public int getComment_on() {
        return comment_on;
    }

    public void setComment_on(int comment_on) {
        this.comment_on = comment_on;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "order_id=" + order_id +
                ", product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", status='" + status + '\'' +
                ", status_name='" + status_name + '\'' +
                ", traveler_num=" + traveler_num +
                ", comment_on=" + comment_on +
                '}';
    }
}
