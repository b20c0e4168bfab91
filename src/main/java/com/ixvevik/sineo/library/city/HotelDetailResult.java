/*
 * Parses the hotel detail reply. It holds plain text facts, coordinates as two doubles, a picture
 * list of nested HotelImage items, two separate tag lists, and room products that reuse
 * ProductCategory. Every field is read-only and filled from the JSON key of the same name; an
 * absent key leaves a string or list null and a number 0. toString leaves out the long text fields
 * summary and book_notice as well as image_url.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.bean.ProductCategory;

import java.util.List;

/**
 * Reply of hotel/get_detail: the hotel's facts, pictures, tags and its room products with prices.
 */
public class HotelDetailResult extends BaseResult {
    private int hotel_id;
    private String hotel_name;
    private String level_desc;
    private String summary;
    private String address;
    private String book_notice;
    private String phone;
    private String image_url;
    /**
     * A missing coordinate parses as 0.0, so 0.0 can't be told apart from an absent value here.
     */
    private double latitude;
    /**
     * To build a GeoPoint, pass longitude first: new GeoPoint(getLongitude(), getLatitude()).
     */
    private double longitude;
    /**
     * Only medium_image_url is read from each picture object; parsing drops any other keys it has.
     */
    private List<HotelImage> images;
    /**
     * tags and tags_name are separate lists, and nothing here checks that they have the same size
     * or order.
     */
    private List<String> tags;
    private List<String> tags_name;
    /**
     * Room products with prices, as ProductCategory items, the same type used for sight tickets
     * and order rooms.
     */
    private List<ProductCategory> hotel_products;

    public int getHotel_id() {
        return hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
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

    public String getBook_notice() {
        return book_notice;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage_url() {
        return image_url;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<HotelImage> getImages() {
        return images;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getTags_name() {
        return tags_name;
    }

    public List<ProductCategory> getHotel_products() {
        return hotel_products;
    }

    @Override
    public String toString() {
        return "HotelDetailResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", hotel_id=" + hotel_id +
                ", hotel_name='" + hotel_name + '\'' +
                ", level_desc='" + level_desc + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", images=" + images +
                ", tags=" + tags +
                ", tags_name=" + tags_name +
                ", hotel_products=" + hotel_products +
                '}';
    }

    /**
     * One hotel picture; the banner shows the medium size.
     */
    public static class HotelImage extends BaseBean {
        private String medium_image_url;

        public String getMedium_image_url() {
            return medium_image_url;
        }

        @Override
        public String toString() {
            return "HotelImage{" +
                    "medium_image_url='" + medium_image_url + '\'' +
                    '}';
        }
    }
}
