package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu location SDK's LocationClient (com.baidu.location, a location device
 * service, not served). Each start delivers one location, on the main thread, from the setting
 * baidu.location (a JVM system property "latitude,longitude[,address]"); without the setting the
 * location fails (TypeCriteriaException, as on a device that can't locate).
 */
public class LocationClient {

    public static final String SETTING = "baidu.location";

    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private boolean mStarted;

    /**
     * The context is ignored, whereas the SDK binds to its location service through it.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Each start posts one location, even when a scan span is set, whereas the SDK keeps locating
     * every scanSpan milliseconds until stopped.
     */
    public void start() {
        mStarted = true;
        final BDLocation location = readLocation();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A stop() called before the posted delivery runs cancels it, so no listener is
                // called.
                if (!mStarted) return;
                List<BDAbstractLocationListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<>(mListeners);
                }
                for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    /** No hot spot can be asked about here. */
    public boolean requestHotSpotState() {
        return false;
    }

    /**
     * This does nothing, whereas the SDK runs location as a foreground service that shows the
     * given notification.
     */
    public void enableLocInForeground(int id, Notification notification) {
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(SETTING);
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setLocType(BDLocation.TypeGpsLocation);
            location.setRadius(10f);
            if (parts.length > 2 && mOption != null && mOption.isNeedAddress) location.setAddrStr(parts[2].trim());
        } catch (RuntimeException e) {
            location = new BDLocation();
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }
}
