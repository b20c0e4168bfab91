/*
 * Immutable pair of latitude and longitude, set once in the constructor and read through the
 * getters, with no validation or conversion.
 */
package com.lorvevia.sdk.business.home.state;

/**
 * A location fix posted on RxBus by HomeActivity, with the coordinates as received (before any
 * conversion). AutoPlayAty reads it to move the map's location marker.
 */
public class LocationEvent {

    private final double latitude;
    private final double longitude;

    public LocationEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
