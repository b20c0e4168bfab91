/*
 * Describes one spot: id, name, description, image, type, listen count, coordinates, area, phone
 * details and a distance. Its public fields double as the storage for its getters and setters.
 * NearbySpotAdapter reads the fields directly to fill each list row.
 */
package com.lorvevia.sdk.bean;

public class SpotContent {

    /**
     * Public fields back the accessors below; reads and writes through either route see the same
     * value.
     */
    public String SpotId;
    public String SpotName;
    public String SpotDesc;
    /**
     * NearbySpotAdapter uses this as a URL prefix and appends "_520_420.jpg" before loading it
     * with Glide.
     */
    public String SpotImg;
    public String SpotType;
    public int ListenNum;
    /**
     * NearbySpotAdapter pairs Lat and Lng into a LatLng to measure the distance from the map
     * origin. Unset values are 0.0.
     */
    public double Lat;
    public double Lng;
    public String Area;
    public String Phone;
    public String PhoneDesc;
    public int distance;

    public String getSpotId() {
        return SpotId;
    }

    public void setSpotId(String spotId) {
        SpotId = spotId;
    }

    public String getSpotName() {
        return SpotName;
    }

    public void setSpotName(String spotName) {
        SpotName = spotName;
    }

    public String getSpotDesc() {
        return SpotDesc;
    }

    public void setSpotDesc(String spotDesc) {
        SpotDesc = spotDesc;
    }

    public String getSpotImg() {
        return SpotImg;
    }

    public void setSpotImg(String spotImg) {
        SpotImg = spotImg;
    }

    public String getSpotType() {
        return SpotType;
    }

    public void setSpotType(String spotType) {
        SpotType = spotType;
    }

    public int getListenNum() {
        return ListenNum;
    }

    public void setListenNum(int listenNum) {
        ListenNum = listenNum;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPhoneDesc() {
        return PhoneDesc;
    }

    public void setPhoneDesc(String phoneDesc) {
        PhoneDesc = phoneDesc;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
