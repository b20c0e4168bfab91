/*
 * Parses the sight detail reply. It holds descriptive text fields, a location as two doubles,
 * images as plain URL strings, and ticket products that reuse ProductCategory. Every field is
 * read-only; an absent key leaves a string or list null and a number 0. toString leaves out the
 * longer text fields, such as summary, open_time and book_notice.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.ProductCategory;

import java.util.List;

/**
 * Reply of sight/get_detail: the sight's facts, pictures and ticket products with prices.
 */
public class SightDetailResponse extends BaseResult {
    private String sight_name;
    /**
     * level_name and level_desc are two separate strings from the reply, and neither is derived
     * from the other here.
     */
    private String level_name;
    private String level_desc;
    private String summary;
    private String address;
    /**
     * Opening hours come as one text value, unlike SiteMapParam, which keeps fromTime and toTime
     * apart.
     */
    private String open_time;
    private String book_notice;
    /**
     * High-season dates arrive as ready-made text, so no date parsing happens here.
     */
    private String high_season_date_desc;
    private String phone;
    /**
     * A missing location parses as 0.0 for both values; to build a GeoPoint, pass longitude first.
     */
    private double latitude;
    private double longitude;
    /**
     * Plain URL strings, unlike HotelDetailResult, whose pictures are nested objects.
     */
    private List<String> images;
    private List<ProductCategory> sight_products;

    public String getSight_name() {
        return sight_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public String getSummary() {
        return summary;
    }

    public String getAddress() {
        return address;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getBook_notice() {
        return book_notice;
    }

    public String getHigh_season_date_desc() {
        return high_season_date_desc;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getImages() {
        return images;
    }

    public List<ProductCategory> getSight_products() {
        return sight_products;
    }

    @Override
    public String toString() {
        return "SightDetailResponse{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", sight_name='" + sight_name + '\'' +
                ", level_name='" + level_name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", images=" + images +
                ", sight_products=" + sight_products +
                '}';
    }
}
