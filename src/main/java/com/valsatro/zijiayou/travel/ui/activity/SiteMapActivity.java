/*
 * Shows one location on a Baidu map. getPageName reads a SiteMapParam and a navigation flag from
 * the intent extras, and initPresenter calls it before showSiteOverlay. showSiteOverlay centers
 * the map on the location at a fixed zoom, adds a marker made from an inflated layout, and opens a
 * SiteView info window at the same point. mapView must already be set by initViews, because
 * showSiteOverlay returns early if it is null.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.SiteView;
import com.ixvevik.sineo.library.city.GeoPoint;
import com.ixvevik.sineo.library.city.SiteMapParam;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.BitmapUtil;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;

/**
 * 站点地图类 所有地图信息均在这里显示
 */
public class SiteMapActivity extends BaseActivity {
    /**
     * Zoom level used for the map status in showSiteOverlay.
     */
    private final int zoomLevel = 12; // 默认放大率
    private MapView mapView = null; // 地图
    private BaiduMap baiduMap = null; // 百度地图
    private LayoutInflater inflater = null; // 布局文件管理类

    /**
     * Holds the markers added by showSiteOverlay and is emptied along with the map overlays.
     */
    private final ArrayList<Marker> markers = new ArrayList<>();

    private SiteMapParam siteMapParam; // 站点参数信息实体类

    /**
     * This default applies only when the intent has no extras. Otherwise it is replaced by the
     * bundle's "FROM_FLAG" value.
     */
    private String fromFlag = "TYPE_WITH_NAVI"; // 来源标识，TYPE_WITH_NAVI 表示带导航

    private final BitmapDescriptor markerIcon = BitmapDescriptorFactory // 图层标识图片
            .fromResource(R.mipmap.icon_marka);

    @Override
    protected String getPageName() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras()!=null) {
            Bundle bundle = intent.getExtras();
            siteMapParam = (SiteMapParam) bundle.getSerializable("SITEMAP_PARAM");
            fromFlag = bundle.getString("FROM_FLAG");

            // A missing parameter is replaced by a new SiteMapParam, so showSiteOverlay only draws
            // something if that object has a location.
            if (siteMapParam == null) {
                initDefaultParam();
            }else {
                LogUtil.log("siteMapParamBean = " + siteMapParam.toString());
            }
        }else {
            initDefaultParam();
        }
        return "";
    }

    private void initDefaultParam() {
        siteMapParam = new SiteMapParam();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr;
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.bmapView);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        getTitleName().setText("取车地点");
    }

    @Override
    protected void initPresenter() {
        getPageName();
        if (siteMapParam != null) {
            showSiteOverlay(siteMapParam);
        }
    }

    /**
     * 显示站点信息，默认地图中心在站点位置
     */
    private void showSiteOverlay(SiteMapParam param) {
        LogUtil.log("initSiteOverlay");
        if (mapView == null){
            return;
        }
        if (param == null) {
            return;
        }
        // 标题
        getTitleName().setText(param.getTitle());

        // Clears old overlays and the marker list so that rebuilding does not stack markers.
        clearOverlays(); // 清除百度地图覆盖物

        GeoPoint location = param.getLocation();
        if (location == null)return;
        // LatLng takes latitude first, then longitude.
        LatLng latLng = new LatLng(location.getLat(), location.getLng());
        LogUtil.log("latLng = " + latLng.toString());
        // 定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(zoomLevel);

        // 获取map实例
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));

        // 添加百度地图覆盖物
        MarkerOptions option = buildMarkerOptions(param);
        Marker mMarker = (Marker) baiduMap.addOverlay(option);
        markers.add(mMarker);
        // Navigation is enabled only when the flag is exactly "TYPE_WITH_NAVI".
        boolean isWithNavi = fromFlag.equals("TYPE_WITH_NAVI");
        SiteView siteView = new SiteView(this,param,isWithNavi);
        // The window sits at the marker's point, offset by 40dp converted to pixels and negated.
        InfoWindow mInfoWindow = new InfoWindow(
                siteView, latLng,
                -DensityUtil.dp2px(this, 40));
        // 显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 创建百度地图覆盖物参数类
     */
    private MarkerOptions buildMarkerOptions(SiteMapParam param) {
        GeoPoint location = param.getLocation();
        LatLng latLng = new LatLng(location.getLat(), location.getLng());
        // The marker icon is made by inflating a layout and rendering it to a bitmap. It first
        // gets wrap-content layout params.
        View v = inflater.inflate(
                R.layout.custom_foot_marker, null); // 百度地图覆盖物

        v.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置布局文件参数
        Bitmap bitmap = BitmapUtil.createBitmapFromView(v); // 将view转换为bitmap
        // The marker is drawn at z-index 9, can be dragged, and grows in when added.
        return new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(9)
                .draggable(true).animateType(MarkerOptions.MarkerAnimateType.grow);
    }

    private void clearOverlays() {
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (markers != null) {
            markers.clear();
        }
    }

    /**
     * ************** 生命周期函数 **************
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the statistics service and the map view along with the activity.
        StatService.onResume(this);
        mapView.onResume();
    }

}
