/*
 * Reports whether the GPS location provider is on and opens the system location settings screen;
 * both use the FrameworkInitializer context.
 */
package com.framework.lib.util.sub;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.framework.lib.application.FrameworkInitializer;

/**
 * GPS 开关.
 */
public class LocationUtils {
    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) FrameworkInitializer.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        FrameworkInitializer.getContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
