/*
 * Holds one hotel with its room products, both as read from a reply and as edited on the order
 * screens. Reply data such as summary, address, coordinates and level number are read-only. The
 * id, name, level text, cover image and product list have setters, so a hotel can be built or
 * changed locally. roomSizeFlag and isDeleted both default to 0, meaning not every room is shown
 * and the hotel is not removed.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * A hotel of a trip day or a bill with its room products. roomSizeFlag (1 = show every room) and
 * isDeleted (1 = removed by the user) are kept by the order screens only.
 */
public class HotelBean extends BaseBean {
    private int hotel_id;
    private String hotel_name;
    private String level_desc;
    /**
     * Numeric star level, separate from the level_desc text and without a setter, so a hotel built
     * locally keeps 0.
     */
    private int level_num;
    /**
     * A single picture, distinct from the image_urls list.
     */
    private String image_url;
    private List<String> image_urls;
    private String summary;
    private String breakfast_name;
    private String address;
    private String phone;
    private double latitude;
    private double longitude;
    private int has_other;
    /**
     * Stored by reference: setHotel_products keeps the caller's list, so later edits to that list
     * change this hotel. For Java serialization, every ProductCategory in the list must be
     * serializable too.
     */
    private List<ProductCategory> hotel_products;
    /**
     * Defaults to 0, which does not show every room, until it is set to 1.
     */
    private int roomSizeFlag;
    /**
     * Setting 1 only marks the hotel removed and does not take it out of any list, so callers must
     * skip it themselves.
     */
    private int isDeleted;

    public int getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public int getLevel_num() {
        return level_num;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public String getSummary() {
        return summary;
    }

    public String getBreakfast_name() {
        return breakfast_name;
    }

    public String getAddress() {
        return address;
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

    public int getHas_other() {
        return has_other;
    }

    public List<ProductCategory> getHotel_products() {
        return hotel_products;
    }

    public void setHotel_products(List<ProductCategory> hotel_products) {
        this.hotel_products = hotel_products;
    }

    public int getRoomSizeFlag() {
        return roomSizeFlag;
    }

    public void setRoomSizeFlag(int roomSizeFlag) {
        this.roomSizeFlag = roomSizeFlag;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String toString() {
        return "HotelBean{" +
                "hotel_id=" + hotel_id +
                ", hotel_name='" + hotel_name + '\'' +
                ", level_desc='" + level_desc + '\'' +
                ", level_num=" + level_num +
                ", image_url='" + image_url + '\'' +
                ", image_urls=" + image_urls +
                ", summary='" + summary + '\'' +
                ", breakfast_name='" + breakfast_name + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", has_other=" + has_other +
                ", hotel_products=" + hotel_products +
                ", roomSizeFlag=" + roomSizeFlag +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
