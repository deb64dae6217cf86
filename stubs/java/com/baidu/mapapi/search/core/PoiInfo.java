package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): a point of interest. */
public class PoiInfo {
    public String uid;
    public LatLng location;
    public boolean hasCaterDetails;
}
