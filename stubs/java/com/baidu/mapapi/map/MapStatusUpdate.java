package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): a change of the map's status. */
public class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }
}
