/*
 * Holds map state for the whole process in static fields: origin and target coordinates, a guide
 * name, a conversion flag, a tag and overlay content. Until a setter runs, the coordinates read 0,
 * the flag reads false and the references are null. Each coordinate getter builds a new LatLng
 * from the stored doubles on every call. getDisplayOrigin applies MapGeoUtils.convertFromGps only
 * when the flag is set, while getConvertedOrigin always applies wgsToGcj.
 */
package com.lorvevia.sdk.business.home.state;

import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.bean.OverlayData;
import com.lorvevia.sdk.utils.MapGeoUtils;

public class MapGlobals {

    private static double originLat;
    private static double originLng;
    private static double targetLat;
    private static double targetLng;
    /**
     * Written by setGuideName; this class has no getter for it.
     */
    private static String guideName;
    private static boolean needConvert;
    private static String tag;
    private static OverlayData.Content overlayContent;

    public static void setOrigin(double lat, double lng) {
        originLat = lat;
        originLng = lng;
    }

    public static LatLng getOrigin() {
        return new LatLng(originLat, originLng);
    }

    public static void setTarget(double lat, double lng) {
        targetLat = lat;
        targetLng = lng;
    }

    public static LatLng getTarget() {
        return new LatLng(targetLat, targetLng);
    }

    /**
     * The setNeedConvert flag selects whether the origin goes through convertFromGps or is
     * returned as stored.
     */
    public static LatLng getDisplayOrigin() {
        return isNeedConvert()
                ? MapGeoUtils.convertFromGps(new LatLng(originLat, originLng))
                : new LatLng(originLat, originLng);
    }

    /**
     * Each call builds, and possibly converts, the origin again; the latitude and longitude
     * getters each do this separately.
     */
    public static double getMapLatitude() {
        return getDisplayOrigin().latitude;
    }

    public static double getMapLongitude() {
        return getDisplayOrigin().longitude;
    }

    public static double getOriginLat() {
        return originLat;
    }

    public static double getOriginLng() {
        return originLng;
    }

    public static void setGuideName(String guideName) {
        MapGlobals.guideName = guideName;
    }

    public static void setNeedConvert(boolean needConvert) {
        MapGlobals.needConvert = needConvert;
    }

    public static boolean isNeedConvert() {
        return needConvert;
    }

    /**
     * Applies wgsToGcj whether or not the needConvert flag is set.
     */
    public static LatLng getConvertedOrigin() {
        return MapGeoUtils.wgsToGcj(new LatLng(originLat, originLng));
    }

    public static double getConvertedLatitude() {
        return getConvertedOrigin().latitude;
    }

    public static double getConvertedLongitude() {
        return getConvertedOrigin().longitude;
    }

    public static void setTag(String tag) {
        MapGlobals.tag = tag;
    }

    public static String getTag() {
        return tag;
    }

    public static void setOverlayContent(OverlayData.Content overlayContent) {
        MapGlobals.overlayContent = overlayContent;
    }

    public static OverlayData.Content getOverlayContent() {
        return overlayContent;
    }
}
