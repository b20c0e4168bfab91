/*
 * Runs the home screen's network requests and hands each result to a caller-supplied callback.
 * Four of the requests go through ApiClient with an RxJava Subscriber that is kept in a field, so
 * cancelRequests can later unsubscribe it. Three of those subscribers turn the response's Result
 * flag into requestSuccess or requestError; the auto-speak subscriber reports success for every
 * response it receives. fetchUrl instead sends a plain OkHttp GET and reports to an Android
 * Handler. Calling a fetch method again overwrites its stored subscriber, so cancelRequests can
 * only reach the most recent request of each kind.
 */
package com.lorvevia.sdk.business.home.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.bean.AutoSpeakData;
import com.lorvevia.sdk.bean.CCityMessageResponse;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.FreeSpeakData;
import com.lorvevia.sdk.bean.HomeCommonData;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;

import rx.Subscriber;

public class HomeDataRequester {

    /**
     * Used only to look up the TelephonyManager that supplies the device id for the city request.
     */
    private final Context context;
    private final ApiClient api;
    /**
     * Each subscriber field holds the latest request of its kind and is replaced on every call to
     * the matching fetch method.
     */
    private Subscriber<CityMessageResponse> cityCall;
    private Subscriber<HomeCommonData> homeCall;
    private Subscriber<FreeSpeakData> freeSpeakCall;
    private Subscriber<AutoSpeakData> autoSpeakCall;
    /**
     * Created on the first fetchUrl call and reused by every later one.
     */
    private OkHttpClient httpClient;

    public HomeDataRequester(Context context) {
        this.context = context;
        this.api = ApiClient.getInstance();
    }

    /**
     * Fields that are still null are skipped, because the matching fetch was never called; the
     * others are unsubscribed so their callbacks stop firing.
     */
    public void cancelRequests() {
        if (cityCall != null && !cityCall.isUnsubscribed()) {
            cityCall.unsubscribe();
        }
        if (homeCall != null) {
            homeCall.unsubscribe();
        }
        if (freeSpeakCall != null) {
            freeSpeakCall.unsubscribe();
        }
        if (autoSpeakCall != null) {
            autoSpeakCall.unsubscribe();
        }
    }

    /**
     * The caller supplies only the query and the coordinates; the city id, guide id, guide name,
     * current city id and user id are fixed values.
     */
    public void fetchCityMessage(final String query,
                                 final double lat,
                                 final double lng,
                                 final ResponseCallback<CityMessageResponse> callback) {
        cityCall = new Subscriber<CityMessageResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The exception message may be null, and it is passed to the callback as it is.
                callback.requestError(e.getMessage());
            }

            @Override
            public void onNext(CityMessageResponse cityMessageResponse) {
                handleResponse(cityMessageResponse);
            }

            public void handleResponse(CityMessageResponse response) {
                if (response.Result) {
                    callback.requestSuccess(response);
                } else {
                    // A response whose Result is false reaches the caller as an error with an
                    // empty message, not as the response object.
                    callback.requestError("");
                }
            }
        };
        CCityMessageResponse cCityMessageResponse = new CCityMessageResponse();
        cCityMessageResponse.CityId = "CN0101";
        cCityMessageResponse.Lat = lat;
        cCityMessageResponse.Lng = lng;
        cCityMessageResponse.Query = query;
        cCityMessageResponse.GuideId = "00CN010101";
        cCityMessageResponse.GuideName = "小Ai";
        cCityMessageResponse.UserId = "0";
        cCityMessageResponse.CurrentCityId = "CN0101";
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission on Android, and the
        // id it returns is sent with the request.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        api.postCityMessage(tm.getDeviceId(), cityCall, cCityMessageResponse);
    }

    // Sends the response body to the handler as message.obj: what 200 on success, 500 on failure.
    public void fetchUrl(final String url,
                         final Handler handler) {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the call in the background, so both callbacks run off the main thread;
        // posting through the Handler delivers the result on the Handler's looper thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 500;
                    // On a network failure obj holds a fixed error text, not a response body.
                    message.obj = "网络错误";
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no handler the body is closed anyway, so the response is released.
                if (handler == null) {
                    response.body().close();
                    return;
                }
                Message message = handler.obtainMessage();
                // string() reads the whole body and closes it, and the body is still delivered for
                // a non-2xx reply.
                String result = response.body().string();
                // Every unsuccessful status, for example 404, is reported as 500, so only obj
                // shows the actual error content.
                message.what = response.isSuccessful() ? 200 : 500;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The coordinates are passed unchanged to getCommonLanguage.
     */
    public void fetchHomeCommon(double lat,
                                double lng,
                                final ResponseCallback<HomeCommonData> callback) {
        homeCall = new Subscriber<HomeCommonData>() {
            @Override
            public void onCompleted() {
                // Method is intentionally left empty.
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                callback.requestError(e.getMessage());
            }

            @Override
            public void onNext(HomeCommonData homeCommonData) {
                handleResponse(homeCommonData);
            }

            public void handleResponse(HomeCommonData data) {
                // The Result flag decides the outcome, in the same way as the city request.
                if (data.Result) {
                    callback.requestSuccess(data);
                } else {
                    callback.requestError("");
                }
            }
        };
        api.getCommonLanguage(homeCall, lat, lng);
    }

    /**
     * Takes no parameters; the response is mapped through Result into success or error.
     */
    public void fetchFreeSpeak(final ResponseCallback<FreeSpeakData> callback) {
        freeSpeakCall = new Subscriber<FreeSpeakData>() {
            @Override
            public void onCompleted() {
                // Method is intentionally left empty.
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                callback.requestError(e.getMessage());
            }

            @Override
            public void onNext(FreeSpeakData freeSpeakData) {
                handleResponse(freeSpeakData);
            }

            public void handleResponse(FreeSpeakData data) {
                if (data.Result) {
                    callback.requestSuccess(data);
                } else {
                    callback.requestError("");
                }
            }
        };
        api.getFreeSpeak(freeSpeakCall);
    }

    public void fetchAutoSpeak(final ResponseCallback<AutoSpeakData> callback) {
        autoSpeakCall = new Subscriber<AutoSpeakData>() {
            @Override
            public void onCompleted() {
                // Method is intentionally left empty.
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                callback.requestError(e.getMessage());
            }

            @Override
            public void onNext(AutoSpeakData autoSpeakData) {
                handleResponse(autoSpeakData);
            }

            public void handleResponse(AutoSpeakData data) {
                // Unlike the other three requests, Result is not checked, so any received
                // AutoSpeakData goes to requestSuccess.
                callback.requestSuccess(data);
            }
        };
        api.getAutoSpeak(autoSpeakCall);
    }
}
