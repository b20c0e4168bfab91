/*
 * Connects the detail view to TravelLineDetailRepository: loadDetail starts a request and turns
 * its outcome into either a parsed TravelLineDetailContent for showDetail or a call to
 * onLoadError. detach cancels that request through the repository.
 */
package com.lorvevia.sdk.business.travelLine.presenter;

import android.content.Context;

import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.base.BasePresenter;
import com.lorvevia.sdk.bean.TravelLineDetailContent;
import com.lorvevia.sdk.bean.TravelLineDetailData;
import com.lorvevia.sdk.business.travelLine.detail.TravelLineDetailView;
import com.lorvevia.sdk.business.travelLine.repository.TravelLineDetailRepository;
import com.lorvevia.sdk.utils.GsonUtil;

public class TravelLineDetailPresenter extends BasePresenter<TravelLineDetailView> {
    private final TravelLineDetailRepository repository;

    public TravelLineDetailPresenter(Context context, TravelLineDetailView view) {
        super(context, view);
        repository = new TravelLineDetailRepository(context);
    }

    public void loadDetail(int lineId) {
        repository.loadDetail(lineId, new ResponseCallback<TravelLineDetailData>() {
            @Override
            public void requestSuccess(TravelLineDetailData travelLineDetailData) {
                handleDetail(travelLineDetailData);
            }

            @Override
            public void requestError(String msg) {
                // The error message is not passed on, so the view only learns that loading failed.
                view.onLoadError();
            }

            // The payload's Content field is a JSON string; it is trimmed and parsed into
            // TravelLineDetailContent before it reaches the view.
            public void handleDetail(TravelLineDetailData detailData) {
                TravelLineDetailContent detailContent = GsonUtil.fromJson2(detailData.Content.trim(), TravelLineDetailContent.class);
                view.showDetail(detailContent);
            }
        });
    }

    public void detach() {
        repository.cancel();
    }
}
