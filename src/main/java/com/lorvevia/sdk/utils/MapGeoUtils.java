/*
 * Converts coordinates between WGS-84, GCJ-02 and BD-09, and measures and formats distances. A GPS
 * point goes through wgsToGcj, which adds an offset from delta, and then through
 * convertFromCommon, which applies the BD-09 polar shift. gcjToWgs subtracts the same offset,
 * evaluated at the GCJ point. Points outside the outOfChina box pass through both WGS/GCJ
 * conversions unchanged, but convertFromCommon always applies its shift. All methods are static
 * and keep no state.
 */
package com.lorvevia.sdk.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

/**
 * 坐标系换算与距离计算。
 * WGS-84 = GPS坐标；GCJ-02 = 国测局坐标（高德、定位SDK的 "common"）；BD-09 = 百度地图显示坐标。
 * 国外坐标没有国测局偏移，WGS-84与GCJ-02互换时原样返回。
 */
public class MapGeoUtils {

    // 克拉索夫斯基椭球参数（GCJ-02算法用）
    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // 计算两点距离用的地球半径（米）
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * GCJ-02（国测局 / common）转百度地图坐标
     */
    public static LatLng convertFromCommon(LatLng gcj) {
        double x = gcj.longitude;
        double y = gcj.latitude;
        // Treats longitude and latitude as x and y in degrees, converts them to polar form and
        // nudges the radius and angle by small sine and cosine terms.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // LatLng takes latitude first, so the sin(theta) part becomes the latitude.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * GPS（WGS-84）转百度地图坐标
     */
    public static LatLng convertFromGps(LatLng wgs) {
        // The GCJ-02 offset has to be applied first, because convertFromCommon expects GCJ-02
        // input.
        return convertFromCommon(wgsToGcj(wgs));
    }

    /**
     * WGS-84 转 GCJ-02
     */
    public static LatLng wgsToGcj(LatLng wgs) {
        if (outOfChina(wgs.latitude, wgs.longitude)) {
            return new LatLng(wgs.latitude, wgs.longitude);
        }
        double[] delta = delta(wgs.latitude, wgs.longitude);
        // The offset is evaluated at the WGS point and added.
        return new LatLng(wgs.latitude + delta[0], wgs.longitude + delta[1]);
    }

    /**
     * GCJ-02 转 WGS-84（反算偏移量，误差约1～2米）
     */
    public static LatLng gcjToWgs(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        // The offset is computed at the GCJ point rather than the unknown WGS point, so the result
        // is off by the difference between the offsets at those two points.
        double[] delta = delta(lat, lng);
        return new LatLng(lat - delta[0], lng - delta[1]);
    }

    /**
     * 两点间的球面距离（米）
     */
    public static double distanceBetween(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula. Clamping sqrt(a) to 1 keeps asin defined when rounding pushes it just
        // above 1 for near-antipodal points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /**
     * 距离文字：不足1000米显示整米，例如 "850m"；否则保留一位小数的公里数，例如 "1.2km"
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 shows as 999m; negative values also take this branch.
            return (int) meters + "m";
        }
        // %.1f rounds half up: 1234 gives 1.2km and 1250 gives 1.3km. Locale.CHINA keeps a dot as
        // the decimal separator whatever the device locale.
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
    }

    /**
     * 包含全部点的范围；没有点时返回null
     */
    public static LatLngBounds buildBounds(List<LatLng> points) {
        // Null and empty lists both return null rather than an empty bounds object.
        if (points == null || points.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    private static boolean outOfChina(double lat, double lng) {
        // A plain rectangle test with strict comparisons, so a point exactly on an edge counts as
        // inside.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    // WGS-84 到 GCJ-02 在该点的偏移 {纬度, 经度}
    private static double[] delta(double lat, double lng) {
        // Both polynomials take the point's offset from a fixed reference, lng − 105 and lat − 35,
        // and return raw offsets that the lines below scale into degrees.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature a(1−e²)/(1−e²sin²φ)^1.5 for latitude, and by
        // the parallel radius (a/√(1−e²sin²φ))·cosφ for longitude, turning the raw offsets into
        // degrees.
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        // A polynomial plus periodic sine terms in x (shifted longitude) and y (shifted latitude);
        // transformLng has the same shape with its own coefficients.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
