package com.baidu.mapapi;

import android.content.Context;

/** Plain stand-in for the Baidu Map SDK (com.baidu.mapapi, a map renderer and search service, not served): there is nothing to initialise. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
