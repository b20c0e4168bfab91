// Stand-in for the Baidu Map SDK (not served; native SDK): a point marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    Bundle extraInfo;
    String title;

    Marker() {
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Draws this marker above the other overlays. */
    public void setToTop() {
        if (map != null) {
            map.moveToTop(this);
        }
    }
}
