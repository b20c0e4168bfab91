/*
 * Fetches the travel route list through ApiClient, adapting RxJava Subscriber events to a
 * ResponseCallback. A false Result flag becomes requestError with an empty message, and cancel
 * unsubscribes the last subscriber stored in callback.
 */
package com.lorvevia.sdk.business.travelLine.repository;

import android.content.Context;

import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.bean.TravelLineListData;

import rx.Subscriber;

public class TravelLineListRepository {
    private Subscriber<TravelLineListData> callback;
    private final Context context;
    private final ApiClient apiClient;

    public TravelLineListRepository(Context context) {
        this.context = context;
        apiClient = ApiClient.getInstance();
    }

    public void cancel() {
        if (callback != null) {
            callback.unsubscribe();
        }
    }

    public void loadRoutes(ResponseCallback<TravelLineListData> callback) {

        this.callback = new Subscriber<TravelLineListData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the detail repository, this one does not print the stack trace, so the
                // message, or "null" when there is none, is the only trace of the failure.
                callback.requestError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(TravelLineListData travelLineListData) {
                handleResult(travelLineListData);
            }

            public void handleResult(TravelLineListData listData) {
                if (listData.Result) {
                    callback.requestSuccess(listData);
                } else {
                    callback.requestError("");
                }
            }
        };

        apiClient.getTravelLines(this.callback);
    }



}
