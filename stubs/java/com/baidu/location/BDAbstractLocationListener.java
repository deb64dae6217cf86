package com.baidu.location;

/** Plain stand-in for the Baidu location SDK (com.baidu.location, a location device service, not served): receives the locations a LocationClient delivers. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
