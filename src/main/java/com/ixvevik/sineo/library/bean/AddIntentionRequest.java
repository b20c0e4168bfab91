/*
 * Holds the fields of a travel-intention submission: trip length, party size, flags for elders and
 * children, contact details, a start date, free comments, destination cities and the user id. Each
 * field has a plain getter and setter with no checks, so values are stored as given. Unset object
 * fields stay null and the two int flags stay 0. toString builds a one-line dump for logging.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

import com.ixvevik.sineo.library.city.VersionedBean;

public class AddIntentionRequest extends VersionedBean {

    /**
     * Day and people counts are kept as strings, unlike the int flags below, so no numeric parsing
     * or range check happens here.
     */
    private String day_num;
    private String people_num;

    /**
     * An unset flag reads as 0, which cannot be told apart from an explicit 0.
     */
    private int include_elder;
    private int include_children;

    private String contact_name;
    private String contact_phone;
    private String start_date;
    private String comments;
    private List<City> destinations;
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public int getInclude_elder() {
        return include_elder;
    }

    public void setInclude_elder(int include_elder) {
        this.include_elder = include_elder;
    }

    public int getInclude_children() {
        return include_children;
    }

    public void setInclude_children(int include_children) {
        this.include_children = include_children;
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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<City> getDestinations() {
        return destinations;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show up in this
     * request.
     */
    public void setDestinations(List<City> destinations) {
        this.destinations = destinations;
    }

    @Override
    public String toString() {
        return "AddIntentionRequst{" +
                "day_num='" + day_num + '\'' +
                ", people_num='" + people_num + '\'' +
                ", include_elder=" + include_elder +
                ", include_children=" + include_children +
                ", contact_name='" + contact_name + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", start_date='" + start_date + '\'' +
                ", comments='" + comments + '\'' +
                ", destinations=" + destinations +
                '}';
    }
}
