/*
 * Application subclass that sets up process-wide services at start. Once permissions are granted,
 * it starts event tracking and a to-do polling alarm that reschedules itself. getAppContext
 * exposes the instance stored by onCreate, initAfterPermission does its work at most once per
 * process, and createTaskCheckAlarm arms a single one-shot alarm.
 */
package com.vallevel.oa;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.common.utils.NetworkUtils;
import com.common.utils.ToastUtils;
import com.jallatro.sdk.SegiOperatorHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.mmkv.MMKV;
import com.vallevel.oa.track.EventTrack;
import com.vallevel.oa.utils.LoginUtil;
import com.vallevel.oa.utils.TokenInterceptor;

/**
 * 应用入口（Application）
 */
public class AppContext extends Application {

    /** 待办轮询间隔：5 分钟 */
    private static final long TASK_CHECK_INTERVAL = 5 * 60 * 1000;

    private static AppContext sAppContext;

    /** 需要权限的初始化只做一次 */
    private boolean mInitedAfterPermission = false;

    public static AppContext getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything else, because Session.getInstance below loads through
        // getAppContext. If it were still null there, the cached session would stay unloaded.
        sAppContext = this;

        MMKV.initialize(this);
        ToastUtils.init(this);
        // 设施设备（FMS）部分的启动：路由、基础域名、网络层
        SegiOperatorHelper.init(this, AppConfig.IS_DEBUG);
        // 网络状态；恢复连接时重新设置待办轮询闹钟
        NetworkUtils.init(this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkUtils.connectivityChange(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 401 时刷新令牌后重发；已登录则带上令牌请求头
        OkHttpUtils.getInstance().addInterceptor(new TokenInterceptor());
        LoginUtil.addTokenInHeader(Session.getInstance().getToken());
        // 页面访问埋点
        EventTrack.getInstance().appStart();
    }

    /**
     * 取得权限后的初始化（启动页授权后；或由通知、恢复现场直接进入时调用）
     */
    public void initAfterPermission() {
        // A repeat call returns here, so tracking is initialised and the first alarm is armed only
        // once per process.
        if (mInitedAfterPermission) {
            return;
        }
        mInitedAfterPermission = true;
        EventTrack.getInstance().initial();
        createTaskCheckAlarm(this);
    }

    /**
     * 设置一次待办轮询闹钟，到时由 CheckTodoTaskReceiver 拉取推送，它处理完再设置下一次
     */
    public static void createTaskCheckAlarm(Context context) {
        Intent intent = new Intent().setClassName(context, "com.vallevel.oa.receiver.CheckTodoTaskReceiver");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Setting the alarm
        // again therefore replaces the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses elapsed realtime with wakeup, so the alarm fires 300000 ms (5 minutes) from now
        // even if the device is asleep, and wall-clock changes do not affect it.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + TASK_CHECK_INTERVAL, pendingIntent);
    }
}
