/*
 * Names one of eight directions for a point. It takes the initial bearing from the current fix to
 * the point and, when the previous fix differs, subtracts the travel bearing before choosing a
 * 45-degree sector.
 */
package com.lorvevia.sdk.utils;

import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.business.home.state.MapGlobals;

/**
 * 讲解播报用的方位词，例如 "在您的" + "左前方" + 景区描述。
 * 行进方向取上一个定位点（MapGlobals.getTarget）到当前定位点（MapGlobals.getOrigin）；
 * 两点重合、无法判断行进方向时改用东南西北方位。
 */
public class DirectionUtils {

    private static final String[] RELATIVE = {"前方", "右前方", "右侧", "右后方", "后方", "左后方", "左侧", "左前方"};
    private static final String[] ABSOLUTE = {"北方", "东北方", "东方", "东南方", "南方", "西南方", "西方", "西北方"};

    /**
     * 目标点相对用户当前位置和行进方向的方位
     */
    public static String getRelativeDirection(LatLng point) {
        LatLng current = MapGlobals.getOrigin();
        LatLng previous = MapGlobals.getTarget();
        double toPoint = bearing(current, point);
        // Exact double comparison, so any tiny movement counts as travel.
        if (previous.latitude == current.latitude && previous.longitude == current.longitude) {
            return ABSOLUTE[sector(toPoint)];
        }
        double heading = bearing(previous, current);
        // Example: heading 90 (east) and a point at bearing 0 (north) give −90. That normalises to
        // 270, which is sector 6, 左侧.
        return RELATIVE[sector(toPoint - heading)];
    }

    /**
     * 从from到to的方位角，正北为0度，顺时针0～360
     */
    private static double bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 returns −180..180; adding 360 and taking % 360 maps the result into 0..360.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // 把角度分到8个45度的扇区，0号扇区以0度为中心
    private static int sector(double angle) {
        double normalized = ((angle % 360) + 360) % 360;
        // Adding 22.5 centres each sector on a multiple of 45, and % 8 folds the top of the range
        // back to sector 0: for 350, 372.5 / 45 = 8.27, which gives 8 and then 0.
        return (int) ((normalized + 22.5) / 45) % 8;
    }
}
