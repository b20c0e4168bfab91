/*
 * Holds one rental site with read-only fields. The same class is used for pick-up and for return,
 * so the role comes from where the caller keeps the object, not from anything inside it.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A car rental site (pick-up or return): name, opening hours, phone, address and position.
 */
public class Site extends BaseBean {
    private String site_name;
    /**
     * The opening hours are two strings, and nothing here parses them or checks that from_time
     * comes before to_time.
     */
    private String from_time;
    private String to_time;
    private String phone;
    private String address;
    /**
     * The coordinates read 0.0 when absent, so a pair of zeros may mean there is no position.
     */
    private double latitude;
    private double longitude;

    public String getSite_name() {
        return site_name;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "Site{" +
                "site_name='" + site_name + '\'' +
                ", from_time='" + from_time + '\'' +
                ", to_time='" + to_time + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
