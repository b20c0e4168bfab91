/*
 * View contract for a route list screen: showRoutes receives the loaded routes, and onLoadError
 * signals that loading failed.
 */
package com.lorvevia.sdk.business.travelLine.detail;

import com.lorvevia.sdk.base.BaseView;
import com.lorvevia.sdk.bean.TravelLineListData;

import java.util.ArrayList;

public interface TravelLineListView extends BaseView {
    void showRoutes(ArrayList<TravelLineListData.TravelRoutes> routes);
    void onLoadError();
}
