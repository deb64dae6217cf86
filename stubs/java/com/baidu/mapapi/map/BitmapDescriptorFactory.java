package com.baidu.mapapi.map;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): marker images from resources. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
