/*
 * Delivers one location to the listener, all from the constructor. A cached fix is tried first,
 * GPS before network; otherwise a single update is requested from the first enabled provider,
 * network before GPS, and delivered later on the main looper. When no provider is enabled, or
 * location permission is missing and a SecurityException is thrown, the listener receives null at
 * once. The callback can therefore run synchronously inside the constructor or later.
 */
package com.vallevel.oa.utils.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 一次定位：有最近的位置就直接回调；否则向可用的定位源请求一次更新；
 * 没有可用的定位源或没有定位权限时回调 null。
 */
public class LocationUtils {

    public LocationUtils(Fragment fragment, OnLocationListener listener) {
        LocationManager manager = (LocationManager) fragment.requireContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // May be stale: its age is not checked.
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocation(last);
                    return;
                }
            }
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    // requestSingleUpdate calls onLocationChanged once and then stops; the
                    // listener instance is not kept.
                    manager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            listener.onLocation(location);
                        }

                        @Override
                        public void onStatusChanged(String p, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String p) {
                        }

                        @Override
                        public void onProviderDisabled(String p) {
                        }
                    }, Looper.getMainLooper());
                    // Returns without the null callback; the real location arrives asynchronously.
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached when no provider is enabled or a permission check threw.
        listener.onLocation(null);
    }

    public interface OnLocationListener {
        void onLocation(Location location);
    }
}
