/*
 * Issues the auto-play screen's data requests. Most fetch methods build a fresh RxJava Subscriber,
 * store it in that request's own field, pass it to the matching ApiClient call, and forward
 * results to the caller's ResponseCallback; all except fetchAutoSpeak first check the payload's
 * Result flag. cancelAll unsubscribes whatever subscribers those fields currently hold. fetchText
 * works differently: it sends a plain OkHttp GET with a lazily built client and reports the
 * outcome as a Message to an Android Handler. cancelAll never reaches those requests.
 */
package com.lorvevia.sdk.business.autoPlay.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.bean.AutoSpeakData;
import com.lorvevia.sdk.bean.FreeSpeakData;
import com.lorvevia.sdk.bean.MapPoiData;
import com.lorvevia.sdk.bean.OverlayData;
import com.lorvevia.sdk.bean.RouteLineData;
import com.lorvevia.sdk.bean.SpotPoi;
import com.lorvevia.sdk.bean.TravelMapLineData;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;

import rx.Subscriber;

public class AutoPlayRepository {

    private final Context context;
    private final ApiClient api;

    /**
     * One field per request kind, each holding the subscriber from the latest call of that fetch;
     * a second call replaces the field, so cancelAll can no longer reach the earlier subscriber.
     */
    private Subscriber<FreeSpeakData> freeSpeakSubscription;
    private Subscriber<OverlayData> overlaySubscription;
    private Subscriber<AutoSpeakData> autoSpeakSubscription;
    private Subscriber<SpotPoi> spotPoiSubscription;
    private Subscriber<TravelMapLineData> travelMapLineSubscription;
    private Subscriber<MapPoiData> mapPoiSubscription;
    private Subscriber<RouteLineData> routeLineSubscription;

    public AutoPlayRepository(Context context) {

        this.context = context;
        api = ApiClient.getInstance();
    }

    /**
     * Kinds that were never fetched are still null and are skipped. Unsubscribing a subscriber
     * that has already finished has no further effect in RxJava, so this can be called at any
     * time.
     */
    public void cancelAll(){

        if( freeSpeakSubscription != null ){
            freeSpeakSubscription.unsubscribe();
        }

        if( overlaySubscription != null ){
            overlaySubscription.unsubscribe();
        }

        if( autoSpeakSubscription != null ){
            autoSpeakSubscription.unsubscribe();
        }

        if( spotPoiSubscription != null ){
            spotPoiSubscription.unsubscribe();
        }

        if( travelMapLineSubscription != null ){
            travelMapLineSubscription.unsubscribe();
        }

        if( mapPoiSubscription != null ){
            mapPoiSubscription.unsubscribe();
        }

        if( routeLineSubscription != null ){
            routeLineSubscription.unsubscribe();
        }
    }

    public void fetchFreeSpeak(final ResponseCallback<FreeSpeakData> callback) {

        // A new Subscriber is needed for every call because an RxJava 1 Subscriber stays
        // unsubscribed once cancelled. It is stored before the request starts so that cancelAll
        // can reach it immediately.
        freeSpeakSubscription = new Subscriber<FreeSpeakData>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace() ;
                // The callback receives the exception's message. That message can be null for
                // exceptions created without one.
                callback.requestError( e.getMessage() );
            }

            @Override
            public void onNext(FreeSpeakData freeSpeakData) {
                handleFreeSpeak(freeSpeakData);
            }


            private void handleFreeSpeak(FreeSpeakData freeSpeak) {

                // A payload with Result false is reported as requestError with an empty message.
                // An empty message therefore marks a server-side refusal, and a transport failure
                // carries the exception text.
                if (freeSpeak.Result) {
                    callback.requestSuccess(freeSpeak);
                } else {
                    callback.requestError("");
                }
            }

        };

        api.getFreeSpeak(freeSpeakSubscription);
    }


    public void fetchOverlay( final ResponseCallback<OverlayData> callback ){

        overlaySubscription = new Subscriber<OverlayData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext( OverlayData overlayData ) {

                handleOverlay( overlayData );
            }


            private void handleOverlay(  OverlayData   overlayData  ){

                if (overlayData.Result) {

                    callback.requestSuccess( overlayData);
                }
            }

        } ;

        // The overlay data comes from ApiClient.getAreas. requestSuccess is reached only when the
        // payload's Result is true.
        api.getAreas(  overlaySubscription  );


    }

    public void fetchAutoSpeak(final ResponseCallback<AutoSpeakData> callback) {

        autoSpeakSubscription = new Subscriber<AutoSpeakData>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace() ;
                callback.requestError( e.getMessage() );
            }

            @Override
            public void onNext(AutoSpeakData autoSpeakData) {

                handleAutoSpeak( autoSpeakData );
            }


            // Unlike the other handlers, this one does not check a Result flag. Every
            // AutoSpeakData item delivered by onNext is passed to requestSuccess.
            private void handleAutoSpeak(AutoSpeakData autoSpeak) {

                callback.requestSuccess(autoSpeak);
            }

        };

        api.getAutoSpeak(autoSpeakSubscription);
    }


    public void fetchSpotPoi( String spotId ,  final ResponseCallback<SpotPoi> callback) {

        spotPoiSubscription = new Subscriber<SpotPoi>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SpotPoi spotPoi) {
                handleSpotPoi(spotPoi);
            }


            private void handleSpotPoi(SpotPoi spotPoi) {

                if (spotPoi.Result) {
                    callback.requestSuccess(spotPoi);
                }
            }
        } ;

        // spotId is passed after the subscriber, the reverse of this method's own parameter order.
        api.getSpotPoi( spotPoiSubscription  , spotId);
    }


    /**
     * Created on the first fetchText call and reused by every later call, so all of them share one
     * OkHttp connection pool.
     */
    private OkHttpClient httpClient; //向后台请求的Client
    /**
     * Unlike the other fetches, this does not use ApiClient or a subscriber. OkHttp runs the
     * callbacks below on its own background thread, and the Handler delivers the resulting Message
     * on the Handler's own thread.
     */
    public void fetchText( String url  , final Handler responseHandler){



        if(httpClient == null )
        {
            //初始化
            httpClient = new OkHttpClient();
        }



        Request.Builder requestBuilder =  new Request.Builder();

        // Request.Builder.url throws IllegalArgumentException right here, before anything is
        // enqueued, if the url cannot be parsed as HTTP or HTTPS.
        Request request  =  requestBuilder.url(url).get().build();

        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status takes the failure path: what 500 with the same text.
                if (!response.isSuccessful()) {
                    // The body is never read on this path, so the response is closed to release
                    // its connection. For example, a 404 is closed and reported through onFailure
                    // as what 500, and the status code is only printed.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Message msg = responseHandler.obtainMessage();

                // string() reads the whole body into memory and closes it. An IOException thrown
                // while reading propagates out of onResponse, which declares it.
                String obj = response.body().string();

                // Success is signalled to the Handler as what 200, with the body text as msg.obj.
                msg.what = 200;
                msg.obj = obj;

                responseHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();


                if(responseHandler != null ){
                    Message msg = responseHandler.obtainMessage();

                    // Every failure, whether network or HTTP status, reaches the Handler as what
                    // 500 with the same fixed text in msg.obj. The exception itself is only
                    // printed.
                    msg.what = 500;
                    msg.obj = "网络错误";

                    responseHandler.sendMessage(msg);
                }
            }
        });
    }


    public void fetchTravelMapLine( final ResponseCallback<TravelMapLineData> callback) {

        travelMapLineSubscription = new Subscriber<TravelMapLineData>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // Errors are forwarded without printing a stack trace. A null message from the
                // exception reaches the callback unchanged.
                callback.requestError( e.getMessage() );
            }

            @Override
            public void onNext(TravelMapLineData travelMapLineData) {
                handleTravelMapLine( travelMapLineData) ;
            }


            private void handleTravelMapLine(TravelMapLineData travelMapLineData) {

                if (travelMapLineData.Result) {

                    callback.requestSuccess(travelMapLineData);
                } else {
                    callback.requestError("");
                }
            }

        };

        api.getTravelMapLines( travelMapLineSubscription );
    }


    public void  fetchMapPoi( final ResponseCallback<MapPoiData> callback ){

        mapPoiSubscription =  new  Subscriber< MapPoiData >() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                callback.requestError( e.getMessage() );
            }

            @Override
            public void onNext(MapPoiData mapPoiData) {
                handleMapPoi( mapPoiData );
            }

            private void handleMapPoi(MapPoiData mapPoiData) {

                // A payload with Result false is reported as requestError with an empty message.
                if (mapPoiData.Result) {
                    callback.requestSuccess(mapPoiData);
                } else {
                    callback.requestError("");
                }
            }


        } ;

        api.getMapPois( mapPoiSubscription );
    }

    /**
     * type is passed unchanged to ApiClient.getRouteLine. This method does not check its value.
     */
    public void fetchRouteLine(int type, final ResponseCallback<RouteLineData> callback) {

        routeLineSubscription = new Subscriber<RouteLineData>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                callback.requestError( e.getMessage() );
            }

            @Override
            public void onNext(RouteLineData routeLineData) {
                handleRouteLine( routeLineData );
            }


            private void handleRouteLine(RouteLineData routeLineData) {

                if (routeLineData.Result) {
                    callback.requestSuccess( routeLineData );
                } else {
                    callback.requestError("");
                }
            }

        };

        api.getRouteLine(type,routeLineSubscription);
    }


}
