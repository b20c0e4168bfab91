// Stand-in for the Baidu Map SDK (not served; native SDK): builder for a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Points go unchecked here, while the SDK throws IllegalArgumentException for null or under two.
 */
public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int color = 0xFF000000;
    private int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay getOverlay() {
        Polyline line = new Polyline();
        line.points = points == null ? null : new ArrayList<>(points);
        line.color = color;
        line.width = width;
        return line;
    }
}
