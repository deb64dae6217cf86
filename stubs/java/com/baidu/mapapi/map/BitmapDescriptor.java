package com.baidu.mapapi.map;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): a marker image. */
public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
