/*
 * Write-only bundle of context values, set field by field and serialized into each request. It has
 * setters and no getters, so nothing in this type reads the values back.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * The "version" block every request carries: city, location and device/app facts, filled by
 * BasePresenter.toRequestJson from the stored user info.
 */
public class CommonParams extends BaseBean {
    private String city;
    /**
     * The nested point is serialized as an object with lat and lng keys; GeoPoint's constructor
     * takes longitude first.
     */
    private GeoPoint location;
    private String appVersion;
    /**
     * Device identifiers and versions are plain strings; if a setter is never called, its key is
     * left out of the JSON.
     */
    private String deviceId;
    private String deviceType;
    private String deviceOSVersion;

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    @Override
    public String toString() {
        return "CommonParams{" +
                "city='" + city + '\'' +
                ", location=" + location +
                ", appVersion='" + appVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceOSVersion='" + deviceOSVersion + '\'' +
                '}';
    }
}
