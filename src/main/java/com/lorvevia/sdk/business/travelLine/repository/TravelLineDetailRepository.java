/*
 * Wraps a ResponseCallback in an RxJava Subscriber and hands it to ApiClient to fetch one travel
 * line's detail. The subscriber is kept in a field so that cancel can unsubscribe it. A payload
 * whose Result flag is false is reported as an error with an empty message.
 */
package com.lorvevia.sdk.business.travelLine.repository;

import android.content.Context;

import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.bean.TravelLineDetailData;

import rx.Subscriber;

public class TravelLineDetailRepository {
    private final Context context;
    private final ApiClient apiClient;
    /**
     * Holds only the most recent subscriber; each loadDetail call replaces it, so cancel reaches
     * only the latest request.
     */
    private Subscriber<TravelLineDetailData> callback;

    public TravelLineDetailRepository(Context context) {
        this.context = context;
        apiClient = ApiClient.getInstance();
    }

    public void cancel() {
        if (callback != null) {
            callback.unsubscribe();
        }
    }

    public void loadDetail(int lineId, ResponseCallback<TravelLineDetailData> callback) {
        this.callback = new Subscriber<TravelLineDetailData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Inside the subscriber, callback names the method parameter, which shadows the
                // field; String.valueOf turns a null message into "null".
                callback.requestError(String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            @Override
            public void onNext(TravelLineDetailData travelLineDetailData) {
                handleResult(travelLineDetailData);
            }

            public void handleResult(TravelLineDetailData lineDetailData) {
                if (lineDetailData.Result) {
                    callback.requestSuccess(lineDetailData);
                } else {
                    callback.requestError("");
                }
            }
        };
        apiClient.getTravelLineDetail(lineId, this.callback);
    }
}
