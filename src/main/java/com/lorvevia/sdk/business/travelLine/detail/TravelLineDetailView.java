/*
 * View contract for a route detail screen: showDetail receives loaded content, and onLoadError
 * signals failure.
 */
package com.lorvevia.sdk.business.travelLine.detail;

import com.lorvevia.sdk.base.BaseView;
import com.lorvevia.sdk.bean.TravelLineDetailContent;

public interface TravelLineDetailView extends BaseView {
    void showDetail(TravelLineDetailContent data);
    void onLoadError();
}
