package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): a circle to add. */
public class CircleOptions extends OverlayOptions {

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    public CircleOptions radius(int radius) {
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        Overlay circle = new Overlay();
        circle.map = map;
        return circle;
    }
}
