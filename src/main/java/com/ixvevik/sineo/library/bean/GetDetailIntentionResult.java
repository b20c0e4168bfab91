/*
 * Holds the details returned for one intention: its id, a destination description, day and people
 * counts, a planned start date, status, contact fields, comments, a list of Schedule entries and a
 * trip_show int. The counts here are Strings, while intention_id and trip_show are ints, and the
 * class stores each value as given without deriving or validating anything. The schedules list is
 * kept by reference, so changes made through the list returned by getSchedules reach this object
 * too.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;


public class GetDetailIntentionResult extends BaseResult {

    private int intention_id;
    private String destinations_desc;
    private String day_num;
    private String people_num;
    private String people_num_desc;
    /**
     * Free text with no format check, so any string is accepted as the planned start date.
     */
    private String plan_start_date;
    /**
     * status_id and status_name are separate Strings with no link kept between them, and neither
     * is typed as CustomizeStatus, so matching against that enum would go through text such as
     * "CONFIRMED".
     */
    private String status_id;
    private String status_name;
    private String contact_name;
    private String contact_phone;
    private String comments;
    private List<Schedule> schedules;
    /**
     * Defaults to 0 when never set; nothing here restricts it to particular values.
     */
    private int trip_show;

    public int getIntention_id() {
        return intention_id;
    }

    public void setIntention_id(int intention_id) {
        this.intention_id = intention_id;
    }

    public String getDestinations_desc() {
        return destinations_desc;
    }

    public void setDestinations_desc(String destinations_desc) {
        this.destinations_desc = destinations_desc;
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

    public String getPeople_num_desc() {
        return people_num_desc;
    }

    public void setPeople_num_desc(String people_num_desc) {
        this.people_num_desc = people_num_desc;
    }

    public String getPlan_start_date() {
        return plan_start_date;
    }

    public void setPlan_start_date(String plan_start_date) {
        this.plan_start_date = plan_start_date;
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public int getTrip_show() {
        return trip_show;
    }

    public void setTrip_show(int trip_show) {
        this.trip_show = trip_show;
    }

    @Override
    public String toString() {
        // Renders the fields in declaration order, and schedules is printed through the list's own
        // toString.
        return "GetDetailIntentionResult{" +
                ", intention_id=" + intention_id +
                ", destinations_desc='" + destinations_desc + '\'' +
                ", day_num='" + day_num + '\'' +
                ", people_num='" + people_num + '\'' +
                ", people_num_desc='" + people_num_desc + '\'' +
                ", plan_start_date='" + plan_start_date + '\'' +
                ", status_id='" + status_id + '\'' +
                ", status_name='" + status_name + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", comments='" + comments + '\'' +
                ", schedules=" + schedules +
                '}';
    }
}
