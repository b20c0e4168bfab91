/*
 * Requests nearby spots through the ApiClient instance and reports them through a
 * ResponseCallback. Each fetchNearbySpot call builds a new RxJava Subscriber and keeps it in one
 * field; cancel unsubscribes whichever subscriber that field holds.
 */
package com.lorvevia.sdk.business.autoPlay.repository;

import android.content.Context;

import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.bean.NearbySpotData;

import rx.Subscriber;

public class NearbySpotRepository {

    private final Context context;
    private final ApiClient api;

    /**
     * Holds only the subscriber from the most recent fetchNearbySpot call. An earlier subscriber
     * that is still running can no longer be reached by cancel.
     */
    private Subscriber<NearbySpotData> subscription ;

    public NearbySpotRepository(Context context ){

        this.context = context ;
        api = ApiClient.getInstance() ;
    }


    public void cancel(){

        if(subscription != null ){
            subscription.unsubscribe();
        }

    }
    public void fetchNearbySpot( ResponseCallback<NearbySpotData> callback ){

        subscription = new Subscriber<NearbySpotData>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NearbySpotData nearbySpotData) {

                handleNearbySpot(nearbySpotData) ;
            }


            private void handleNearbySpot( NearbySpotData nearbySpotData ){

                // requestSuccess is reached only when the payload's Result flag is true.
                if(nearbySpotData.Result ){

                    callback.requestSuccess( nearbySpotData );
                }
            }
        } ;

        api.getNearbySpots( subscription );

    }
}
