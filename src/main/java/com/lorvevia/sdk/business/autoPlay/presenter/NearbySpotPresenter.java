/*
 * Loads nearby spots for a NearbySpotView. loadNearbySpot asks a NearbySpotRepository built from
 * the same Context, and each successful result goes straight to the view's showNearbySpot. cancel
 * forwards to the repository, which unsubscribes its current request.
 */
package com.lorvevia.sdk.business.autoPlay.presenter;

import android.content.Context;

import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.base.BasePresenter;
import com.lorvevia.sdk.bean.NearbySpotData;
import com.lorvevia.sdk.business.autoPlay.repository.NearbySpotRepository;
import com.lorvevia.sdk.business.autoPlay.view.NearbySpotView;

public class NearbySpotPresenter extends BasePresenter<NearbySpotView> {


    private final NearbySpotRepository repository;

    public NearbySpotPresenter(Context context, NearbySpotView view) {
        super(context, view);

        repository = new NearbySpotRepository(context) ;
    }



    public void loadNearbySpot(){

         // The repository calls requestSuccess only when the payload's Result flag is true, so
         // handleNearbySpot receives only results that passed that check.
         repository.fetchNearbySpot(new ResponseCallback<NearbySpotData>() {
             @Override
             public void requestSuccess(NearbySpotData result) {

                 handleNearbySpot(result);
             }

             @Override
             public void requestError(String message) {

             }


             private void handleNearbySpot( NearbySpotData result ){

                 view.showNearbySpot( result );
             }
         });
    }


    /**
     * Reaches only the request started by the most recent loadNearbySpot call, because the
     * repository keeps a single subscriber.
     */
    public void cancel() {

        repository.cancel();
    }
}
