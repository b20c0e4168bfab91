// Stand-in for the Baidu Location SDK (not served; native SDK): one location fix.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;
    private String city;
    private int gpsAccuracyStatus;
    private int locationWhere;

    public BDLocation() {
    }

    /** A fix at the point; whether it lies in China stays unknown (2), as the stand-in can't tell. */
    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = city;
        this.locationWhere = 2;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public int getLocationWhere() {
        return locationWhere;
    }
}
