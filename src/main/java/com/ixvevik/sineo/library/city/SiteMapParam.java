/*
 * Mutable carrier for one place to show on a map screen, filled with setters and read back with
 * getters. The type value decides which fields matter: with 1, only name and address are needed;
 * with 2, fromTime, toTime and phone are needed as well. Opening hours are kept as two strings, a
 * start and an end, rather than as one text. Nothing here checks that the fields match the chosen
 * type.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A place shown on SiteMapActivity (passed as "SITEMAP_PARAM"): title of the screen, display type
 * (1 = name and address only, 2 = also opening hours and phone), name, address, phone, city and
 * location.
 */
public class SiteMapParam extends BaseBean {
    private String title;
    /**
     * 0 when never set, which is neither display type 1 nor type 2.
     */
    private int type;
    private String name;
    private String address;
    private String phone;
    private String city;
    /**
     * Free text: no time format is checked, so "09:00" and "9am" are both accepted.
     */
    private String fromTime;
    private String toTime;
    /**
     * Build it with longitude first, new GeoPoint(lng, lat); it stays null when never set.
     */
    private GeoPoint location;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "SiteMapParam{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", city='" + city + '\'' +
                ", fromTime='" + fromTime + '\'' +
                ", toTime='" + toTime + '\'' +
                ", location=" + location +
                '}';
    }
}
