/*
 * Connects the route list view to TravelLineListRepository: loadRoutes starts a request, forwards
 * the routes to showRoutes on success and calls onLoadError on failure, and detach cancels the
 * request.
 */
package com.lorvevia.sdk.business.travelLine.presenter;

import android.content.Context;

import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.base.BasePresenter;
import com.lorvevia.sdk.bean.TravelLineListData;
import com.lorvevia.sdk.business.travelLine.detail.TravelLineListView;
import com.lorvevia.sdk.business.travelLine.repository.TravelLineListRepository;

public class TravelLineListPresenter extends BasePresenter<TravelLineListView> {
    private final TravelLineListRepository repository;

    public TravelLineListPresenter(Context context, TravelLineListView view) {
        super(context, view);
        repository = new TravelLineListRepository(context);
    }


    /**
     * Called when the view is destroyed, so that a late response is not delivered to it.
     */
    public void detach() {
        repository.cancel();
    }

    public void loadRoutes() {
        repository.loadRoutes(new ResponseCallback<TravelLineListData>() {
            @Override
            public void requestSuccess(TravelLineListData travelLineListData) {
                handleRoutes(travelLineListData);
            }

            @Override
            public void requestError(String msg) {
                view.onLoadError();
            }

            public void handleRoutes(TravelLineListData listData) {
                // Unlike in the detail presenter, Content arrives already parsed here, and its
                // Routes list is passed on as it is.
                view.showRoutes(listData.Content.Routes);
            }
        });
    }
}
