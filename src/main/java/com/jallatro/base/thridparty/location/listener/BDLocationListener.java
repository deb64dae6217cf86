/*
 * Sorts each location fix into success or failure using its location type and coordinates. It then
 * posts the matching LocationCallBack call through a Handler, so the callback runs on the Looper
 * of the thread that built this listener.
 */
package com.jallatro.base.thridparty.location.listener;

import android.os.Handler;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class BDLocationListener extends BDAbstractLocationListener {

    /**
     * Handler() binds to the constructing thread's Looper, so this listener must be created on a
     * thread that has one, such as the main thread.
     */
    private final Handler mHandler = new Handler();

    private LocationCallBack mCallBack;

    public BDLocationListener(LocationCallBack pCallBack) {
        super();

        mCallBack = pCallBack;
    }

    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {

        final int gpsStatus = bdLocation.getLocType();

        // A fixed set of location-type codes, or a latitude or longitude equal to
        // Double.MIN_VALUE, counts as failure; every other fix is success.
        if (gpsStatus == 167 || gpsStatus == 63 || gpsStatus == 62
                || gpsStatus == 0 || gpsStatus == 67 || gpsStatus == 505
                || gpsStatus == 162
                || bdLocation.getLatitude() == Double.MIN_VALUE
                || bdLocation.getLongitude() == Double.MIN_VALUE) {

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mCallBack.locationFailResult(bdLocation);
                }
            });

        } else {

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mCallBack.locationSuccessResult(bdLocation);
                }
            });

        }
    }
}
