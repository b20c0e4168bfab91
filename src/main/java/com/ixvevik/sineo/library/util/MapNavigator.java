/*
 * Static helpers around Baidu location and the Baidu Map app. createLocationOption configures the
 * splash location client, whose fixes go to saveLocation, which writes coordinates and city into
 * UserInfoStore; getDefaultCity later reads that city back and matches it against the opened
 * cities. The createFrom*Item methods map site, gather, hotel and sight beans onto SiteMapParam
 * through createItem, and navigateTo turns a name and point into a baidumap direction intent.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.ixvevik.sineo.library.bean.City2;
import com.ixvevik.sineo.library.bean.Gather;
import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.SightBean;
import com.ixvevik.sineo.library.bean.Site;
import com.ixvevik.sineo.library.city.GeoPoint;
import com.ixvevik.sineo.library.city.SiteMapParam;

import java.util.List;

/**
 * 定位与地图导航：百度定位参数、保存定位结果、定位城市，以及为 SiteMapActivity 组装地点参数、
 * 调起百度地图App驾车导航。坐标均为百度坐标（bd09ll）。
 */
public class MapNavigator {

    /**
     * Splash location request: a fix every second with the street address, until SplashActivity
     * stops the client; the service stops with the app.
     */
    public static LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // Scan span in milliseconds, so fixes keep arriving once a second.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        return option;
    }

    /**
     * Stores a fix in the user preferences: BASIC_LAT / BASIC_LNG (read back with getFloat by
     * BasePresenter for the request's location), and the city under CITY_NAME (request and H5
     * parameters) and LOCATION_CITY (home config request, push tags, city picker). A fix without a
     * city keeps the cities stored before.
     */
    public static void saveLocation(UserInfoStore store, BDLocation location) {
        if (store == null || location == null) {
            return;
        }
        // Stored as float, which keeps about five decimal places of a coordinate of this size.
        store.putFloat("BASIC_LAT", (float) location.getLatitude());
        store.putFloat("BASIC_LNG", (float) location.getLongitude());
        if (!TextUtils.isEmpty(location.getCity())) {
            store.putString("CITY_NAME", location.getCity());
            store.putString("LOCATION_CITY", location.getCity());
        }
        LogUtil.log("saveLocation " + location.getCity() + " " + location.getLatitude() + "," + location.getLongitude());
    }

    /**
     * City shown in the picker's "定位" row: the opened city that matches the located one (Baidu
     * names carry a suffix, so "北京市" matches "北京"); if the located city is not opened, the
     * first opened city; with no list, the located city as stored.
     */
    public static String getDefaultCity(List<City2> cities, Context context) {
        // Read before the list check, so with no list the result may be null or empty when nothing
        // was ever located.
        String located = new UserInfoStore(context).getString("LOCATION_CITY");
        if (cities == null || cities.isEmpty()) {
            return located;
        }
        if (!TextUtils.isEmpty(located)) {
            for (City2 city : cities) {
                String name = city.getCity();
                // Prefix match in either direction: "北京市" starts with "北京", and a stored "北京"
                // matches a list entry "北京市". The first city in list order that matches wins.
                if (!TextUtils.isEmpty(name) && (located.equals(name) || located.startsWith(name) || name.startsWith(located))) {
                    return name;
                }
            }
        }
        // Also reached when no city was ever located.
        return cities.get(0).getCity();
    }

    /**
     * Type 1 shows name and address only, type 2 also opening hours and phone (see SiteView).
     */
    public static SiteMapParam createItem(String title, int type, GeoPoint location, String address, String name) {
        SiteMapParam param = new SiteMapParam();
        param.setTitle(title);
        param.setType(type);
        param.setLocation(location);
        param.setAddress(address);
        param.setName(name);
        return param;
    }

    public static SiteMapParam createFromSiteItem(Site site, String title, int type) {
        // Longitude goes first into GeoPoint, in every factory here.
        SiteMapParam param = createItem(title, type, new GeoPoint(site.getLongitude(), site.getLatitude()),
                site.getAddress(), site.getSite_name());
        param.setPhone(site.getPhone());
        param.setFromTime(site.getFrom_time());
        param.setToTime(site.getTo_time());
        return param;
    }

    public static SiteMapParam createFromGatherItem(Gather gather, String title, int type) {
        // Gathering points carry no name or phone of their own here, so the label is fixed and no
        // phone is set.
        return createItem(title, type, new GeoPoint(gather.getLongitude(), gather.getLatitude()),
                gather.getAddress(), "集合点");
    }

    public static SiteMapParam createFromHotelItem(HotelBean hotel, String title, int type) {
        SiteMapParam param = createItem(title, type, new GeoPoint(hotel.getLongitude(), hotel.getLatitude()),
                hotel.getAddress(), hotel.getHotel_name());
        param.setPhone(hotel.getPhone());
        return param;
    }

    public static SiteMapParam createFromSightItem(SightBean sight, String title, int type) {
        SiteMapParam param = createItem(title, type, new GeoPoint(sight.getLongitude(), sight.getLatitude()),
                sight.getAddress(), sight.getSight_name());
        param.setPhone(sight.getPhone());
        return param;
    }

    /**
     * Opens driving directions to the place in the Baidu Map app (from the current position). With
     * no coordinates the place is searched by name within the city. Without the app a toast asks
     * for it.
     */
    public static void navigateTo(Context context, String name, GeoPoint location, String city) {
        String destination;
        // A point at exactly 0,0 counts as no coordinates; a point with only one zero component is
        // still sent.
        if (location != null && (location.getLat() != 0 || location.getLng() != 0)) {
            // E.g. "latlng:39.9,116.4|name:故宫"; a null name becomes empty rather than "null".
            destination = "latlng:" + location.getLat() + "," + location.getLng() + "|name:" + (name == null ? "" : name);
        } else {
            destination = "name:" + (name == null ? "" : name);
        }
        // appendQueryParameter percent-encodes each value, so the '|' and Chinese text in
        // destination reach the app intact.
        Uri.Builder builder = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("destination", destination)
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("src", context.getPackageName());
        if (!TextUtils.isEmpty(city)) {
            builder.appendQueryParameter("region", city);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Needed because context may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No activity handles the baidumap scheme; checking first avoids an
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "请先安装百度地图", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
