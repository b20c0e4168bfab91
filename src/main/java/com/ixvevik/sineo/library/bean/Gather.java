/*
 * Holds the meeting point of a group trip as read-only data: address text, date and time as
 * separate Strings, and a latitude/longitude pair for a map.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * Gathering point of a group trip: address, date, time and position.
 */
public class Gather extends BaseBean {
    private String address;
    private String start_date;
    private String time;
    /**
     * Both coordinates default to 0.0 when absent, so a missing position looks the same as the
     * point 0,0.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "Gather{" +
                "address='" + address + '\'' +
                ", start_date='" + start_date + '\'' +
                ", time='" + time + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
