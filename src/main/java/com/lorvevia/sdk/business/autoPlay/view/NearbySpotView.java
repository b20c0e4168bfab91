/*
 * Declares the single callback through which nearby-spot results reach a screen.
 */
package com.lorvevia.sdk.business.autoPlay.view;

import com.lorvevia.sdk.base.BaseView;
import com.lorvevia.sdk.bean.NearbySpotData;

public interface NearbySpotView extends BaseView {

    public void showNearbySpot( NearbySpotData data );
}
