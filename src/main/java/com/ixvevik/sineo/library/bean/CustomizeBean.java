/*
 * Stores the details of one customization intention as a mutable bean with sixteen fields and a
 * getter and setter for each. Counts are split between String fields (day_num, people_num,
 * people_num_desc) and int fields (adult_num, children_num), and the class keeps them side by side
 * without computing or checking one from another. Values are stored exactly as passed to the
 * setters.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;


public class CustomizeBean extends BaseBean {

    private int intention_id;
    private String status_id;
    private String status_name;
    /**
     * day_num and people_num are Strings here, so a value such as "5" is kept as text; no parsing
     * happens in this class.
     */
    private String day_num;
    private String people_num;
    /**
     * start_date and end_date are free text with no format or ordering check, so an end_date
     * earlier than start_date is accepted.
     */
    private String start_date;
    private String end_date;
    private String date_desc;
    /**
     * adult_num and children_num default to 0; setting 2 adults and 1 child leaves people_num
     * untouched, since nothing here sums them into it.
     */
    private int adult_num;
    private int children_num;
    private String people_num_desc;
    /**
     * Stays 0 until set, and 0 is stored the same way as any real id, so a reader cannot tell an
     * unset order_id from a zero one.
     */
    private int order_id;
    private String comments;
    private String keep_name;
    private String contact_name;
    private String contact_phone;

    public String getKeep_name() {
        return keep_name;
    }

    public void setKeep_name(String keep_name) {
        this.keep_name = keep_name;
    }

    public int getIntention_id() {
        return intention_id;
    }

    public void setIntention_id(int intention_id) {
        this.intention_id = intention_id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getDay_num() {
        return day_num;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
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

    public String getDate_desc() {
        return date_desc;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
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

    public String getPeople_num_desc() {
        return people_num_desc;
    }

    public void setPeople_num_desc(String people_num_desc) {
        this.people_num_desc = people_num_desc;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order; quoted String fields show as 'null' when
        // unset and unset ints as 0.
        return "CustomizeBean{" +
                "intention_id=" + intention_id +
                ", status_id='" + status_id + '\'' +
                ", status_name='" + status_name + '\'' +
                ", day_num='" + day_num + '\'' +
                ", people_num='" + people_num + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", date_desc='" + date_desc + '\'' +
                ", adult_num=" + adult_num +
                ", children_num=" + children_num +
                ", people_num_desc='" + people_num_desc + '\'' +
                ", order_id=" + order_id +
                ", comments='" + comments + '\'' +
                ", keep_name='" + keep_name + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                '}';
    }
}
