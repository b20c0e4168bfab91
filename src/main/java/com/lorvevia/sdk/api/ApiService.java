/*
 * Declares the backend endpoints as Retrofit methods, each path resolved against the base URL that
 * ApiClient configures. Each method returns an Observable that performs the HTTP call when
 * subscribed and emits the body converted to the named bean type. Query parameters are appended in
 * declaration order: for example, getAreas(30.5, 120.1, "c") requests
 * api/v1/areas?lat=30.5&lng=120.1&channelId=c. Location queries send lat and lng, and every GET
 * except getRoutePoints also sends channelId. The headers from ApiClient's interceptor are added
 * to every call on top of these.
 */
package com.lorvevia.sdk.api;

import com.lorvevia.sdk.bean.AutoSpeakData;
import com.lorvevia.sdk.bean.CCityMessageResponse;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.FreeSpeakData;
import com.lorvevia.sdk.bean.HomeCommonData;
import com.lorvevia.sdk.bean.MapPoiData;
import com.lorvevia.sdk.bean.NearbySpotData;
import com.lorvevia.sdk.bean.OverlayData;
import com.lorvevia.sdk.bean.RouteLineData;
import com.lorvevia.sdk.bean.SpotPoi;
import com.lorvevia.sdk.bean.TravelLineDetailData;
import com.lorvevia.sdk.bean.TravelLineListData;
import com.lorvevia.sdk.bean.TravelMapLineData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * ApiService
 */
public interface ApiService {

    /**
     * The only POST and the only method taking a per-call header: id becomes DeviceId, and the
     * converter (Gson in ApiClient) serializes s into the request body.
     */
    @POST("api/v1/messages")
    Observable<CityMessageResponse> postCityMessage(@Header("DeviceId") String id, @Body CCityMessageResponse s);
    /**
     * 获取自动讲解
     * api/v1/contents/passive
     */
    @GET("api/v1/contents/passive")
    Observable<AutoSpeakData> getAutoSpeak(@Query("lat") double lat, @Query("lng") double lng, @Query("channelId") String channelId);
    /**
     * 获取自由讲解
     * api/v1/contents/freetime
     */
    @GET("api/v1/contents/freetime")
    Observable<FreeSpeakData> getFreeTime(@Query("lat") double lat, @Query("lng") double lng, @Query("channelId") String channelId);
    /**
     * 获取常用语
     */
    @GET("api/v1/commonLanguage")
    Observable<HomeCommonData> getCommonLanguage(@Query("lat") double lat, @Query("lng") double lng, @Query("channelId") String channelId);
    /**
     * 获取区域
     */
    @GET("api/v1/areas")
    Observable<OverlayData> getAreas(@Query("lat") double lat, @Query("lng") double lng, @Query("channelId") String channelId);
    /**
     * 获取附近景点
     */
    @GET("api/v1/spots/bycoordinat")
    Observable<NearbySpotData> getNearbySpots(@Query("lat") double lat, @Query("lng") double lng, @Query("channelId") String channelId);

    /**
     * 获取景点兴趣点
     */
    @GET("api/v1/spots/spotpois")
    Observable<SpotPoi> getSpotPoi(@Query("spotId") String spotId, @Query("channelId") String channelId);

    /**
     * 获取旅游路线列表
     */
    @GET("api/v1/routes")
    Observable<TravelLineListData> getRouteList(@Query("channelId") String channelId);

    /**
     * 获取路线地图景点信息
     */
    @GET("api/v1/routes/maproutes")
    Observable<TravelMapLineData> getMapRoutes(@Query("channelId") String channelId);

    /**
     * 获取路线详情
     */
    @GET("api/v1/routes/info")
    Observable<TravelLineDetailData> getRouteInfo(@Query("routeId") int routeId, @Query("channelId") String channelId);


    /**
     * 获取路线轨迹坐标
     */
    @GET("api/v1/routes/points")
    Observable<RouteLineData> getRoutePoints(@Query("routeId") int routeId);


    /**
     * 全部地图兴趣点
     */
    @GET("api/v1/pois")
    Observable<MapPoiData> getPois(@Query("channelId") String channelId);
}
