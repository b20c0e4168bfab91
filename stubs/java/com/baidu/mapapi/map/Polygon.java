// Stand-in for the Baidu Map SDK (not served; native SDK): a filled area (what PolygonOptions adds).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {

    List<LatLng> points;
    Stroke stroke;
    int fillColor;

    Polygon() {
    }
}
