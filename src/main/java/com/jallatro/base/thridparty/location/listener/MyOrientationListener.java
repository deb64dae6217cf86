/*
 * Registers itself for the orientation sensor on start and unregisters on stop. On each event it
 * takes the heading in degrees from values[DATA_X] and passes it to the OnOrientationListener when
 * it differs by more than one degree from the previous reading. stop does nothing if start was
 * never called, because the SensorManager is only fetched in start. The listener may be set before
 * or after start, since each event reads the field at that moment.
 */
package com.jallatro.base.thridparty.location.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：手机朝向(与正北的角度)变化超过1度时回调。
 */
public class MyOrientationListener implements SensorEventListener {

    private final Context mContext;
    private SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    /**
     * Previous heading; it starts at 0, so a first reading of, say, 90 is reported.
     */
    private float mLastX;

    public MyOrientationListener(Context context) {
        this.mContext = context;
    }

    public void start() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            if (Math.abs(x - mLastX) > 1.0 && mOnOrientationListener != null) {
                mOnOrientationListener.onOrientationChanged(x);
            }
            // Updated on every event, not just on reported ones: readings of 10.0, 10.8 and 11.6
            // each differ by 0.8 from the one before, so none of them is reported.
            mLastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
