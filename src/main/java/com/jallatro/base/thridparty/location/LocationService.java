/*
 * Wraps one Baidu LocationClient built on the application context with a given option set. It adds
 * guarded start, stop and restart, listener registration, option replacement, and a foreground
 * mode with a notification. The constructor, start, restart and stop synchronize on a per-instance
 * lock. Registration, option changes, the hotspot query and enableLocInForeground do not take that
 * lock. Fixes only reach listeners added through registerListener.
 */
package com.jallatro.base.thridparty.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.framework.lib.application.FrameworkInitializer;
import com.jallatro.base.R;

/**
 * 百度定位 LocationClient 的封装
 * */

public class LocationService {
    /**
     * Assigned only in the constructor, so it is non-null for the whole life of the object.
     */
    private LocationClient mClient = null;
    private LocationClientOption mOption;
    /**
     * The lock belongs to each instance, so it serializes calls on one service only. Two
     * LocationService objects each create and drive their own client.
     */
    private final Object OBJLOCK = new Object();

    /***
     *
     * 构造函数
     *
     * @param option 定位SDK的定位参数
     */

    public LocationService(LocationClientOption option) {
        synchronized (OBJLOCK) {
            // In a freshly constructed object the client is always null, so this branch always
            // runs once per instance.
            if (mClient == null) {
                mClient = new LocationClient(FrameworkInitializer.getContext());
                mOption = option;
                mClient.setLocOption(option);
            }
        }
    }

    public LocationService() {
        // Uses a newly built default option set as described in getDefaultLocationClientOption.
        this(getDefaultLocationClientOption());
    }

    /***
     * 注册监听函数
     *
     * @param listener 监听函数
     *
     * @return 是否注册成功
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        // A null listener is skipped and reported as false; how a repeated registration of the
        // same listener behaves is left to the SDK.
        if (listener != null) {
            mClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /***
     * 注销监听函数
     *
     * @param listener 监听函数
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }


    /***
     * 定位SDK的定位参数设置 , 设置前若正在定位则先停止
     *
     * @param option
     *            定位SDK的定位参数
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the new options are applied and is not started
            // again; callers must call start afterwards to resume fixes.
            if (mClient.isStarted()) {
                mClient.stop();
            }
            this.mOption = option;
            mClient.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /***
     * 获得当前的定位参数
     * return 定位参数
     */
    public LocationClientOption getOption() {
        return mOption;
    }

    /***
     * 获取默认的定位参数配置
     *
     * @return 默认的定位参数配置
     */
    public static LocationClientOption getDefaultLocationClientOption() {
        // A new option object is built on each call, so a caller can change the returned one
        // without affecting options held by other services.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为1000ms
        option.setScanSpan(1000);
        // 设置需要地址信息
        option.setIsNeedAddress(true);
        // 设置是否返回语义化地址信息
        option.setIsNeedLocationDescribe(true);
        // 设置是否需要设备方向
        option.setNeedDeviceDirect(false);
        // 设置是否需要定位通知
        option.setLocationNotify(true);
        // 杀死了进程后是否继续小循环
        option.setIgnoreKillProcess(true);
        // 设置是否返回POI的信息
        option.setIsNeedLocationPoiList(true);
        // 设置是否使用gps
        option.setOpenGps(true);
        // 设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);
        // 设置是否忽略缓存异常
        option.SetIgnoreCacheException(false);
        // 禁用缓存
        option.disableCache(true);
        return option;
    }

    /***
     * 开始定位 , 先判断是否已经在定位，再定位
     */
    public void start() {
        synchronized (OBJLOCK) {
            // Starting an already started client is skipped, so repeated calls do not restart the
            // SDK.
            if (mClient != null && !mClient.isStarted()) {
                mClient.start();
            }
        }
    }

    /**
     * 重复启动定位
     */
    public void restart() {
        synchronized (OBJLOCK) {
            if (mClient != null) {
                // Unlike start, this calls the client's start even when it is already running.
                mClient.start();
            }
        }
    }

    /***
     * 停止定位 , 先判断是否已经定位，再停止
     */
    public void stop() {
        synchronized (OBJLOCK) {
            // Stop is only passed to a client that reports itself started.
            if (mClient != null && mClient.isStarted()) {
                mClient.stop();
            }
        }
    }

    /**
     * 请求热点状态
     * */
    public boolean requestHotSpotState(){
       return mClient.requestHotSpotState();
    }

    /**
     * 开启前台定位，并显示常驻通知
     * */
    public void enableLocInForeground(){
        // Below API level 16 nothing happens. From API 26, notifications need a channel, so the
        // "Location" channel is created before the notification is built.
        if (Build.VERSION.SDK_INT >= 16){
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("Location", "定位服务",NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationManager manager = (NotificationManager) FrameworkInitializer.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(channel);
                }
                Notification.Builder builder = new Notification.Builder(FrameworkInitializer.getContext());
                Intent nfIntent = new Intent();
                // The content intent has no target component and uses request code 0 and flags 0.
                nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (Build.VERSION.SDK_INT >= 26) {
                    // This channel id must match the id of the channel created above for API 26
                    // and later.
                    builder.setChannelId("Location");
                }
                builder.setContentIntent(PendingIntent.getActivity(FrameworkInitializer.getContext(), 0, nfIntent, 0))
                        .setContentTitle(FrameworkInitializer.getContext().getResources().getString(R.string.app_name)) //设置通知栏标题
                        .setSmallIcon(R.drawable.app_logo_notify) // 设置通知小ICON
                        .setContentText("正在运行...")
                        .setAutoCancel(true)
                        .setVibrate(new long[] {0})
                        .setWhen(System.currentTimeMillis());
                // 1001 is passed as the notification id along with the built notification.
                mClient.enableLocInForeground(1001, builder.build());// 调起后台定位

        }
    }
}
