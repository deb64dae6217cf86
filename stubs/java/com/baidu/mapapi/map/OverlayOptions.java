package com.baidu.mapapi.map;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): what an overlay is made from. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
