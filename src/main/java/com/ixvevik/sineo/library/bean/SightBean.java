/*
 * Holds a sight shown in a trip day or a bill, with its ticket products grouped as ProductCategory
 * entries. Most fields are read-only. sight_id, sight_products and isDeleted have setters, so the
 * order screens can change the id, the products and the removal mark on the copy they hold while
 * the descriptive fields stay as loaded.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * A sight of a trip day or a bill with its ticket products. isDeleted (1 = removed by the user) is
 * kept by the order screens only.
 */
public class SightBean extends BaseBean {
    private int sight_id;
    private String sight_name;
    private String level_desc;
    /**
     * image_url is a single picture and image_urls is a list; they are separate fields, and
     * nothing here keeps the first list entry equal to image_url.
     */
    private String image_url;
    private List<String> image_urls;
    private String summary;
    private String open_time;
    private String address;
    private String phone;
    /**
     * latitude and longitude are doubles that read 0.0 when absent, which is a real point, so the
     * value alone cannot tell a missing position from one at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * sight_products is replaced as a whole through setSight_products, and the list is stored by
     * reference.
     */
    private List<ProductCategory> sight_products;
    /**
     * isDeleted reads 0 until set, so a freshly filled sight counts as not removed under the 1 =
     * removed rule.
     */
    private int isDeleted;

    public int getSight_id() {
        return sight_id;
    }

    public void setSight_id(int sight_id) {
        this.sight_id = sight_id;
    }

    public String getSight_name() {
        return sight_name;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public String getSummary() {
        return summary;
    }

    public String getOpen_time() {
        return open_time;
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

    public List<ProductCategory> getSight_products() {
        return sight_products;
    }

    public void setSight_products(List<ProductCategory> sight_products) {
        this.sight_products = sight_products;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Includes each ProductCategory through its own toString, so a sight with many products
     * produces a long log line.
     */
    @Override
    public String toString() {
        return "SightBean{" +
                "sight_id=" + sight_id +
                ", sight_name='" + sight_name + '\'' +
                ", level_desc='" + level_desc + '\'' +
                ", image_url='" + image_url + '\'' +
                ", image_urls=" + image_urls +
                ", summary='" + summary + '\'' +
                ", open_time='" + open_time + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", sight_products=" + sight_products +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
