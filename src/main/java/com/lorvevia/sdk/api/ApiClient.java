/*
 * Wraps the backend's HTTP endpoints for the SDK behind one shared instance. That instance builds
 * an OkHttp client that stamps fixed headers on every request, then gives it to Retrofit with Gson
 * and RxJava adapters to create the ApiService proxy. Each public method fills in the arguments
 * ApiService needs: mostly the channel id from AiSdkConstant.sdkInstance and, for location
 * queries, the origin coordinates from MapGlobals. It then passes the resulting Observable to
 * subscribe2, which runs the request on an IO thread and delivers the parsed bean or error to the
 * caller's Subscriber on the Android main thread.
 */
package com.lorvevia.sdk.api;

import com.lorvevia.sdk.admin.AiSdkConstant;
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
import com.lorvevia.sdk.business.home.state.MapGlobals;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * api客户端
 */
public class ApiClient {
    // 必须以 '/' 结尾
    public static String BASE_URL = "http://car.example/";
    /**
     * Created on the first getInstance call and never reset here. BASE_URL is copied only at that
     * moment, so assigning BASE_URL later leaves this client on the old host.
     */
    private static ApiClient instance;
    private Retrofit retrofit;
    private ApiService apiService;
    public String baseUrl;

    private ApiClient() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // 统一header
        b.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Rebuilds each outgoing request with DeviceType, Version and ChannelId headers.
                // The channel id is read from sdkInstance on every request, so it follows any
                // change made after the client was built. addHeader appends, so a same-named
                // header already on the request is kept alongside.
                Request build = request.newBuilder()
                        .addHeader("DeviceType", "car")
                        .addHeader("Version", "7")
                        .addHeader("ChannelId", AiSdkConstant.sdkInstance.getChannelId())
                        .build();
                Response response = chain.proceed(build);
                return response;
            }
        });
        // Only the connect timeout is shortened, to 2 seconds; read and write timeouts keep
        // OkHttp's defaults.
        b.connectTimeout(2, TimeUnit.SECONDS);
        baseUrl = BASE_URL;
        // Gson turns response bodies into the bean types and turns the postCityMessage body into
        // JSON; the RxJava adapter is what lets ApiService methods return Observable.
        retrofit = new Retrofit.Builder()
                .client(b.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 订阅
     */
    private <T> void subscribe2(Observable<T> observable, Subscriber<T> subscriber) {
        // Nothing is sent until subscribe is called here. The request runs on the IO scheduler,
        // and onNext, onError and onCompleted arrive on the main thread, so subscribers may touch
        // views directly. The returned Subscription is dropped, so a caller cancels only by
        // unsubscribing its own Subscriber.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * id travels as the DeviceId header and s as the JSON body.
     */
    public void postCityMessage(String id, Subscriber<CityMessageResponse> subscriber,CCityMessageResponse s) {
        subscribe2(apiService.postCityMessage(id,s), subscriber);
    }
    public void getFreeSpeak(Subscriber<FreeSpeakData> subscriber) {
        // Coordinates are read from MapGlobals at call time; getAreas, getAutoSpeak and
        // getNearbySpots do the same.
        subscribe2(apiService.getFreeTime(MapGlobals.getOriginLat(), MapGlobals.getOriginLng(), AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    /**
     * Unlike the other location calls, takes its coordinates from the caller instead of
     * MapGlobals.
     */
    public void getCommonLanguage(Subscriber<HomeCommonData> subscriber, double lat, double lng) {
        subscribe2(apiService.getCommonLanguage(lat, lng, AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getAreas(Subscriber<OverlayData> subscriber) {
        subscribe2(apiService.getAreas(MapGlobals.getOriginLat(), MapGlobals.getOriginLng(), AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }

    public void getAutoSpeak(Subscriber<AutoSpeakData> subscriber) {
        subscribe2(apiService.getAutoSpeak(MapGlobals.getOriginLat(), MapGlobals.getOriginLng(), AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getSpotPoi(Subscriber<SpotPoi> subscriber, String spotId) {
        subscribe2(apiService.getSpotPoi(spotId, AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getNearbySpots(Subscriber<NearbySpotData> subscriber) {
        subscribe2(apiService.getNearbySpots(MapGlobals.getOriginLat(), MapGlobals.getOriginLng(), AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getTravelLineDetail(int routeId, Subscriber<TravelLineDetailData> subscriber) {
        subscribe2(apiService.getRouteInfo(routeId, AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getTravelLines(Subscriber<TravelLineListData> subscriber) {
        subscribe2(apiService.getRouteList(AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getTravelMapLines(Subscriber<TravelMapLineData> subscriber) {
        subscribe2(apiService.getMapRoutes(AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getMapPois(Subscriber<MapPoiData> subscriber) {
        subscribe2(apiService.getPois(AiSdkConstant.sdkInstance.getChannelId()),subscriber);
    }
    public void getRouteLine(int id, Subscriber<RouteLineData> subscriber) {
        // Sends no channelId query parameter, unlike the other GET calls; only the interceptor's
        // ChannelId header goes with it.
        subscribe2(apiService.getRoutePoints(id),subscriber);
    }
}
