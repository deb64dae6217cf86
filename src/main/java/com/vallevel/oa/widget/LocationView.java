/*
 * Shows a titled location field built from a JSON field description and keeps it filled with the
 * device's coordinates. When attached to a window it registers for location updates and reads the
 * last known fix. Each fix or provider change goes through update, which shows the coordinates,
 * hides the button that opens location settings and writes the coordinates back into the same JSON
 * object. Detaching unregisters the listener. With a null JSON the view stays empty, and attaching
 * or detaching does nothing.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationView extends LinearLayout {

    private static final String LOG_TAG = "LocationView";
    /**
     * The caller's own JSON object, not a copy; update writes the coordinates into its "c" key, so
     * the caller reads them through its own reference.
     */
    private JSONObject mJson;
    private TextView mLocationView;
    private View mOpenLocationView;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    public LocationView(Context context, JSONObject json) {
        super(context);
        // Returning here leaves the listener null, and onAttachedToWindow and onDetachedFromWindow
        // treat that null as the sign to skip all location work.
        if (json == null) {
            return;
        }
        mJson = json;
        View view = LayoutInflater.from(context).inflate(R.layout.common_location_view, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView titleView = view.findViewById(R.id.location_title);
        // Only when "r" is exactly "1" does the title get an asterisk: a "tl" of "Address" becomes
        // "Address*:", otherwise "Address:".
        String tl = "1".equals(json.optString("r")) ? json.optString("tl") + "*:" : json.optString("tl") + ":";
        titleView.setText(tl);
        mLocationView = view.findViewById(R.id.location_value);
        mOpenLocationView = view.findViewById(R.id.location_open);
        mOpenLocationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a context that is not an Activity requires a new task,
                // and the view's context need not be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                BrcLog.d(LOG_TAG, "location changed,Latitude:" + location.getLatitude() + ",Longitude:" + location.getLongitude());
                update(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                BrcLog.d(LOG_TAG, "status changed: provider-" + provider + ", status-" + status + ", extras-" + extras);
                // A status change, like an enabled provider, re-reads the last known fix at once
                // instead of waiting for the next update.
                location();
            }

            @Override
            public void onProviderEnabled(String provider) {
                BrcLog.d(LOG_TAG, provider + ":enabled");
                location();
            }

            @Override
            public void onProviderDisabled(String provider) {
                BrcLog.d(LOG_TAG, provider + ":disabled");
                // Null only brings back the open-settings button; the coordinates shown last stay
                // on screen.
                update(null);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLocationListener == null) {
            return;
        }
        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Updates arrive at most every 2000 ms and only after a move of at least 10 metres. The
        // provider for updates is chosen once here, while location() picks the best provider again
        // on each call.
        mLocationManager.requestLocationUpdates(getBestProvider(), 2000, 10, mLocationListener);
        location();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLocationListener == null) {
            return;
        }
        // Uses the manager obtained in onAttachedToWindow, so it relies on attach having run
        // first.
        mLocationManager.removeUpdates(mLocationListener);
    }

    private void location() {
        // This may be null when the provider has no fix yet, and update then shows the
        // open-settings button.
        Location location = mLocationManager.getLastKnownLocation(getBestProvider());
        update(location);
    }

    private void update(Location location) {
        if (location != null) {
            mOpenLocationView.setVisibility(GONE);
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // The screen joins longitude first with "-", while the JSON uses a comma: 116.4 and
            // 39.9 give "116.4-39.9" on screen and "116.4,39.9" in "c".
            mLocationView.setText(longitude + "-" + latitude);
            try {
                mJson.put("c", longitude + "," + latitude);
            } catch (JSONException e) {
                BrcLog.exception(e);
            }
        } else {
            mOpenLocationView.setVisibility(VISIBLE);
        }
    }

    private String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // Passing true limits the choice to enabled providers; when none matches, the result is
        // empty and GPS is used as the fallback.
        String provider = mLocationManager.getBestProvider(criteria, true);
        BrcLog.d(LOG_TAG, "Current best provider is:" + provider);
        return StringUtils.isEmpty(provider) ? LocationManager.GPS_PROVIDER : provider;
    }
}
