/*
 * Acquires the caller's wake lock when the screen turns off, and releases it when the screen turns
 * on or the user unlocks. The receiver has to be registered in code, because screen on and off
 * broadcasts reach only runtime-registered receivers.
 */
package com.jallatro.order.module.patrol.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * 轨迹上传时的亮屏/灭屏广播：灭屏时持有唤醒锁，让轨迹采集继续；亮屏或解锁时释放
 */
public class TrackReceiver extends BroadcastReceiver {

    private PowerManager.WakeLock wakeLock;

    public TrackReceiver(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @SuppressLint("WakelockTimeout")
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // The isHeld checks keep at most one acquire outstanding, so a single release frees
            // the lock even if screen-off arrives twice.
            if (null != wakeLock && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
