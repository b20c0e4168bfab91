// Stand-in for the Baidu Map SDK (not served; native SDK): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    List<LatLng> points;
    int color;
    int width;
    private boolean dotted;

    Polyline() {
    }

    public void setDottedLine(boolean dotted) {
        this.dotted = dotted;
    }
}
