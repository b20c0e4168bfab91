// Stand-in for the Baidu Map SDK (not served; native SDK): builder for a filled Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Points go unchecked here, while the SDK throws IllegalArgumentException for null or under three
 * points.
 */
public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor = 0xFF000000;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    @Override
    Overlay getOverlay() {
        Polygon polygon = new Polygon();
        polygon.points = points == null ? null : new ArrayList<>(points);
        polygon.stroke = stroke;
        polygon.fillColor = fillColor;
        return polygon;
    }
}
