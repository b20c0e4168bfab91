/*
 * Immutable point: the constructor sets both values once and they are only read afterwards.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A map point. The constructor takes longitude first, then latitude (as BasePresenter and the
 * detail screens pass them).
 */
public class GeoPoint extends BaseBean {
    private double lat;
    private double lng;

    /**
     * Longitude comes first: new GeoPoint(116.4, 39.9) stores lng 116.4 and lat 39.9, so swapped
     * arguments silently move the point.
     */
    public GeoPoint(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "GeoPoint{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
