/*
 * Holds one trace client and one trace object per singleton, tied to the stored user id.
 * startTraceService sets intervals, location mode and the status listener, then starts the
 * service; startGather and stopGather control point collection. Service and gather results reach
 * mTraceListener, which turns the integer status into a success flag for the static
 * OnCustomTraceListener. clear drops the singleton, so the next getInstance builds a new trace for
 * whichever user id is then stored. requestHistoryTrack queries recorded points for that same id
 * with denoising, thinning and optional road matching.
 */
package com.jallatro.base.thridparty.location.trace;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TransportMode;
import com.framework.lib.application.FrameworkInitializer;
import com.jallatro.base.R;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;

/**
 *   百度鹰眼轨迹功能管理类
 */
public class BDTraceManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static BDTraceManager INSTANCE;

    /** 追踪器 */
    private Trace mTrace;

    /** 轨迹客户端 */
    private LBSTraceClient mTraceClient;

    /** 服务监听事件 */
    private static OnCustomTraceListener mOnCustomTraceListener;

    /**
     * Forwards start/stop results for the service and for gathering to the static custom listener;
     * bind, push and BOS callbacks do nothing.
     */
    private OnTraceListener mTraceListener = new OnTraceListener() {
        // 绑定服务回调接口
        @Override
        public void onBindServiceCallback(int status, String message) {
        }

        // 开启服务回调接口
        @Override
        public void onStartTraceCallback(int status, String message) {

            if (null != mOnCustomTraceListener) {
                // Status 0 becomes true and any other value false; the message is passed through
                // unchanged.
                mOnCustomTraceListener.onStartTraceCallback(status == 0, message);
            }

        }

        // 停止服务回调接口
        @Override
        public void onStopTraceCallback(int status, String message) {
            if (null != mOnCustomTraceListener) {
                mOnCustomTraceListener.onStopTraceCallback(status == 0, message);
            }
        }

        // 开启采集回调接口
        @Override
        public void onStartGatherCallback(int status, String message) {
            if (null != mOnCustomTraceListener) {
                mOnCustomTraceListener.onStartGatherCallback(status == 0, message);
            }

        }

        // 停止采集回调接口
        @Override
        public void onStopGatherCallback(int status, String message) {

            if (null != mOnCustomTraceListener) {
                mOnCustomTraceListener.onStopGatherCallback(status == 0, message);
            }
        }

        // 推送回调接口
        @Override
        public void onPushCallback(byte messageNo, PushMessage message) {

        }

        // 初始化BOS回调接口
        @Override
        public void onInitBOSCallback(int status, String message) {

        }
    };

    private BDTraceManager() {

        // The return value is dropped; the call only fills mTrace so the start and stop methods
        // have a trace object.
        getTrace();

        mTraceClient = new LBSTraceClient(FrameworkInitializer.getContext());

    }

    public static BDTraceManager getInstance() {

        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (BDTraceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BDTraceManager();
                }
            }
        }

        return INSTANCE;
    }

    public void clear() {

        if (mTraceClient != null) {
            mTraceClient.clear();
        }
        // Nulling INSTANCE makes the next getInstance build a fresh manager whose getTrace reads
        // the user id again.
        mTrace = null;
        INSTANCE = null;
    }

    private Trace getTrace() {

        if (mTrace == null) {

            long serviceId = FusionConfig.BD_TRACE_SERVICE_ID;
            // The current user id becomes the entity name, so points are recorded under that user;
            // requestHistoryTrack queries by the same id.
            String entityName = UserInfoPreferences.getInstance().getUserId();

            boolean isNeedObjectStorage = false;
            // On API levels below 16 this notification is null.
            Notification notification = BDTraceManager.enableLocInForeground();

            mTrace = new Trace(serviceId, entityName, isNeedObjectStorage, notification);
        }

        return mTrace;
    }

    /**
     * 开启服务 加入按定位间隔耗电优化
     */
    public void startTraceService(int duration) {

        // The pack interval is always twice the gather interval: duration 5 gives 5 and 10.
        mTraceClient.setInterval(duration, duration * 2);
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);
        mTraceClient.setOnTraceListener(mTraceListener);
        // The listener and interval are set before startTrace so the start result reaches
        // mTraceListener.
        mTraceClient.startTrace(mTrace, null);

        // On API 23 and up, if the app is not exempt from battery optimization, the system prompt
        // asking for exemption is opened; once granted, the check keeps it from showing again.
        if (Build.VERSION.SDK_INT >= 23) {
            Context ctx = FrameworkInitializer.getContext();
            String pkgName = ctx.getPackageName();
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(pkgName)) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + pkgName));
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 停止轨迹服务
     */
    public void stopTraceService() {
        if (mTraceClient != null) {
            mTraceClient.stopTrace(mTrace, null);
        }
    }

    /**
     * 开启采集定位
     */
    public void startGather() {
        if (mTraceClient != null) {
            mTraceClient.startGather(null);
        }
    }

    /**
     * 停止采集定位
     */
    public void stopGather() {

        if (mTraceClient != null) {
            mTraceClient.stopGather(null);
        }
    }

    /**
     * 更改采集间隔
     *
     * @param duration 采集间隔，打包间隔为其两倍
     */
    public void setInterval(int duration) {
        // Same ratio as startTraceService: duration 30 gives a gather interval of 30 and a pack
        // interval of 60.
        if (null != mTraceClient) {
            mTraceClient.setInterval(duration, duration * 2);
        }
    }

    /**
     * 接收数据监听
     *
     * @param pListener 自定义属性监听
     */
    @SuppressWarnings("deprecation")
    public void setOnCustomAttributeListener(OnCustomAttributeListener pListener) {
        if (null != mTraceClient) {
            mTraceClient.setOnCustomAttributeListener(pListener);
        }

    }

    public void setOnTraceListener(OnTraceListener pListener) {
        // Takes effect at the next startTraceService, which is where the listener is handed to the
        // client.
        mTraceListener = pListener;

    }

    public void setOnCustomTraceListener(OnCustomTraceListener pListener) {
        // Stored in a static field, so it is shared by every instance and survives clear().
        mOnCustomTraceListener = pListener;
    }

    /**
     * raduius_flag only switches road matching, radius is the accuracy filter threshold, and
     * results are delivered to listener through queryHistoryTrack.
     */
    public void requestHistoryTrack(int page, long starttime, long endtime,
                                    boolean raduius_flag, int radius, TransportMode mode,
                                    OnTrackListener listener) {

        // Read on each call, so the query follows whichever user id is stored now.
        String entityName = UserInfoPreferences.getInstance().getUserId();
        // 创建历史轨迹请求实例
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(page,
                FusionConfig.BD_TRACE_SERVICE_ID, entityName);
        // 设置开始时间
        historyTrackRequest.setStartTime(starttime);
        // 设置结束时间
        historyTrackRequest.setEndTime(endtime);
        // 是否返回纠偏后轨迹
        historyTrackRequest.setProcessed(true);
        // 创建纠偏选项实例
        ProcessOption processOption = new ProcessOption();
        // 是否需要去噪
        processOption.setNeedDenoise(true);
        // 是否需要抽稀
        processOption.setNeedVacuate(true);
        // 是否需要绑路
        processOption.setNeedMapMatch(raduius_flag);
        /*
         * 精度过滤值(定位精度大于过滤值的点将被过滤)
		 * 如不需要过滤，请将该值设置为0(ProcessOption.RADIUS_THRESHOLD_NO_FILTER)
		 */
        processOption.setRadiusThreshold(radius);
        // 设置交通方式
        processOption.setTransportMode(mode);
        // 设置纠偏选项
        historyTrackRequest.setProcessOption(processOption);

        // 查询历史轨迹
        mTraceClient.queryHistoryTrack(historyTrackRequest, listener);

    }

    /**
     * 为前台服务配置一个通知，8.0以上启动前台服务需要配置NotificationChannel。
     */
    public static Notification enableLocInForeground() {
        // Stays null on API levels below 16, so callers get no foreground notification there.
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 26) {
                // Id为自定义的
                NotificationChannel channel = new NotificationChannel("Trace", "轨迹服务", NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists does not add a second one, so
                // repeated calls reuse "Trace".
                NotificationManager manager = (NotificationManager) FrameworkInitializer.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(FrameworkInitializer.getContext());
            // This intent names no target; it only carries the clear-top and single-top flags for
            // the content PendingIntent.
            Intent notificationIntent = new Intent();
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (Build.VERSION.SDK_INT >= 26) {
                // Must match the channel id created above, or the notification will not be shown
                // on API 26 and up.
                builder.setChannelId("Trace");
            }
            builder.setContentIntent(PendingIntent.getActivity(FrameworkInitializer.getContext(), 0,
                    notificationIntent, 0))
                    .setContentTitle(FrameworkInitializer.getContext().getResources().getString(R.string.app_name))
                    .setSmallIcon(R.drawable.app_logo_notify)
                    .setContentText("正在运行...")
                    .setAutoCancel(true)
                    .setVibrate(new long[]{0})
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }

        return notification;
    }

    /**
     * 自定义监听服务回调接口
     */
    public interface OnCustomTraceListener {

        /**
         * 开启服务回调
         *
         * @param success 是否成功
         * @param message    消息
         */
        void onStartTraceCallback(boolean success, String message);

        /**
         * 停止服务回调
         *
         * @param success 是否成功
         * @param message    消息
         */
        void onStopTraceCallback(boolean success, String message);

        /**
         * 开启采集回调
         *
         * @param success 是否成功
         * @param message    消息
         */
        void onStartGatherCallback(boolean success, String message);

        /**
         * 停止采集回调
         *
         * @param success 是否成功
         * @param message    消息
         */
        void onStopGatherCallback(boolean success, String message);
    }

}
