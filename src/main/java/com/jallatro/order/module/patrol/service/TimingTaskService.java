/*
 * Runs location tracking as a foreground service while patrol tasks still need their track
 * uploaded. checkTask starts the service with the check code, which asks the server for tasks
 * needing upload. The reply either calls startTask or posts a stop message to the main-thread
 * handler; startTask requests location, storage and phone permissions and then starts the service
 * again with the start code. The start code configures BDTraceManager with the stored interval and
 * two listeners: a started trace triggers gathering, and a successful trace stop ends the service.
 * The stored task list in PatrolTrackPerferences is shared by addTask, removeTask and the
 * per-point attribute callback, which prunes expired tasks and stops tracking when no ids remain.
 */
package com.jallatro.order.module.patrol.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.baidu.trace.model.OnCustomAttributeListener;
import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.service.BaseFrameworkService;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.thridparty.location.trace.BDTraceManager;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.action.PatrolTrackResultCode;
import com.jallatro.order.module.patrol.db.PatrolTrackPerferences;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.patrol.model.NeedUploadPatrolInfo;
import com.jallatro.order.module.patrol.model.PatrolRouteDetailInfo;
import com.jallatro.order.module.patrol.provider.PatrolDbAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimingTaskService extends BaseFrameworkService {

    /**
     * Values for the extra_data1 intent key; onStartCommand treats any value other than
     * CHECK_TASK_CODE as a start request.
     */
    public static final int START_TASK_CODE = 0x1000;       //启动服务
    public static final int CHECK_TASK_CODE = 0x2000;         //检查是否需要停止服务

    /**
     * Set when the screen and GPS receiver is registered, so a repeated start command does not
     * register it a second time; cleared in onDestroy before unregistering.
     */
    private boolean mIsregisterReceiver = false;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Created lazily in registerReceiver around the wake lock and reused on later registrations.
     */
    private TrackReceiver mTrackReceiver;

    /**
     * Chains the trace lifecycle: startTraceService leads to onStartTraceCallback, which starts
     * gathering only on success, and stopTraceService leads to onStopTraceCallback, which ends the
     * service only when the stop succeeded, so a failed stop leaves the service running.
     */
    private BDTraceManager.OnCustomTraceListener mOnCustomTraceListener = new BDTraceManager.OnCustomTraceListener() {
        @Override
        public void onStartTraceCallback(boolean success, String s) {
            if (success) {
                BDTraceManager.getInstance().startGather();
            }
        }

        @Override
        public void onStopTraceCallback(boolean success, String s) {
            if (success) {
                stopSelf();
            }
        }

        @Override
        public void onStartGatherCallback(boolean b, String s) {
        }

        @Override
        public void onStopGatherCallback(boolean b, String s) {
        }
    };

    private OnCustomAttributeListener mOnCustomAttributeListener = new OnCustomAttributeListener() {
        @Override
        public Map<String, String> onTrackAttributeCallback(long currentTime) {
            PatrolTrackPerferences preferences = new PatrolTrackPerferences();
            String patrolInstIds = preferences.getAllTaskStr();
            if (TextUtils.isEmpty(patrolInstIds)) {
                TimingTaskService.stopTask();
                return null;
            }
            int intervalTime = preferences.getMaxIntervalTime();
            BDTraceManager.getInstance().setInterval(intervalTime);

            List<NeedUploadPatrolInfo> tasklist = preferences.getAllTask();
            if (tasklist != null && tasklist.size() > 0) {
                // forceCloseTime is parsed to minute precision in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                boolean isRemove = false;
                Iterator<NeedUploadPatrolInfo> iterator = tasklist.iterator();
                while (iterator.hasNext()) {
                    NeedUploadPatrolInfo taskInfo = iterator.next();
                    try {
                        // A task expires one minute after its force-close time: with
                        // forceCloseTime 18:30 it is removed for any currentTime later than
                        // 18:31:00, compared in milliseconds. A time that fails to parse keeps the
                        // task in the list.
                        if (currentTime > sdf.parse(taskInfo.forceCloseTime).getTime() + 1 * 60 * 1000) {
                            isRemove = true;
                            iterator.remove();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Writes the list back only when something was removed; a list emptied by pruning
                // clears the stored tasks instead.
                if (tasklist.size() > 0) {
                    if (isRemove) {
                        preferences.addAllTask(tasklist);
                    }
                } else {
                    preferences.removeAllTask();
                }
            }

            Map<String, String> map = new HashMap<String, String>();
            // The ids string was read before pruning, so tasks removed in this call are still
            // listed for this point.
            map.put("patrolInstIds", patrolInstIds);

            Logger.e("TimingTaskService", currentTime);
            return map;
        }
        // The overload without a timestamp attaches nothing.
        @Override
        public Map<String, String> onTrackAttributeCallback() {
            return null;
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // startForeground runs in onCreate because a service launched through
        // startForegroundService on Android 8.0 and later must enter the foreground shortly after
        // starting, whichever code its intent carries.
        super.onCreate();
        //启动一个前台服务
        startForeground(1, BDTraceManager.enableLocInForeground());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A missing extra defaults to the check code. For a start, a stored interval of zero or
        // less leaves nothing to track, so the service stops itself. START_REDELIVER_INTENT makes
        // the system restart a killed service with its last intent, so a start command is
        // replayed.
        int code = intent.getIntExtra("extra_data1", CHECK_TASK_CODE);
        if (CHECK_TASK_CODE == code) {
            requestNeedUploadPatrolList();
        } else {
            PatrolTrackPerferences preferences = new PatrolTrackPerferences();
            int intervalTime = preferences.getMaxIntervalTime();
            if (intervalTime > 0) {
                BDTraceManager manager = BDTraceManager.getInstance();
                manager.setOnCustomTraceListener(mOnCustomTraceListener);
                manager.setOnCustomAttributeListener(mOnCustomAttributeListener);
                manager.startTraceService(intervalTime);
                if (!mIsregisterReceiver) {
                    mIsregisterReceiver = true;
                    registerReceiver();
                }
            } else {
                stopSelf();
            }
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if this instance registered the receiver, since unregistering a
        // receiver that is not registered throws.
        super.onDestroy();
        if (mIsregisterReceiver) {
            mIsregisterReceiver = false;
            unregisterPowerReceiver();
        }
    }

    /**
     * Sends the current user id and job community id to the server; the answer arrives in
     * onProcessSuccessResult or onProcessFailResult.
     */
    private void requestNeedUploadPatrolList() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("userId", UserInfoPreferences.getInstance().getUserId());
        data.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
        processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.QUERY_NEED_UPLOAD_PATROLINST, data);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        if (PatrolRequestSetting.QUERY_NEED_UPLOAD_PATROLINST == request.getActionId()) {
            // STOP_TASK means stop tracking and START_TASK means start. Any other code leaves the
            // service running as it is.
            if (PatrolTrackResultCode.STOP_TASK == result.getResultCode()) {
                mHandler.sendEmptyMessage(PatrolTrackResultCode.STOP_TASK);
            } else if (PatrolTrackResultCode.START_TASK == result.getResultCode()) {
                startTask();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        if (PatrolRequestSetting.QUERY_NEED_UPLOAD_PATROLINST == request.getActionId()) {
            // Failed responses go through the same result-code check, so a failure carrying START_TASK
            // or STOP_TASK still starts or stops tracking.
            onProcessSuccessResult(request, result);
        }
    }

    /**
     * Runs on the main thread; on STOP_TASK it tears down the trace and then calls stopSelf
     * directly instead of waiting for onStopTraceCallback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (PatrolTrackResultCode.STOP_TASK == msg.what) {
                TimingTaskService.stopTask();
                stopSelf();
            }
        }
    };

    /**
     * Uses startForegroundService on Android 8.0 and later, where apps in the background can't
     * start plain services; onCreate then moves the service to the foreground.
     */
    public static void checkTask() {
        Context context = FrameworkInitializer.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(getCheckIntent(context));
        } else {
            context.startService(getCheckIntent(context));
        }
    }

    /**
     * Starts the service with the start code only after location, storage and phone permissions
     * are all granted; when they are denied, tracking does not start.
     */
    public static void startTask() {
        PermissionUtils.permission(PermissionCode.concatAll(PermissionCode.Group.LOCATION,
                PermissionCode.Group.STORAGE, PermissionCode.Group.PHONE)).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Context context = FrameworkInitializer.getContext();
                Intent intent = new Intent(context, TimingTaskService.class);
                intent.putExtra("extra_data1", START_TASK_CODE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }

            @Override
            public void onDenied() {
            }
        }).request();
    }

    /**
     * Stops the trace service and clears BDTraceManager; the service itself ends through
     * onStopTraceCallback or the STOP_TASK handler.
     */
    public static void stopTask() {
        BDTraceManager.getInstance().stopTraceService();
        BDTraceManager.getInstance().clear();
    }

    /**
     * Queues a patrol only when its stored detail exists and has uploadFlag 1, then starts
     * tracking; other patrols are ignored. A repeat call sends another start command, which
     * re-reads the interval and calls startTraceService again.
     */
    public static void addTask(String patrolInstId) {
        PatrolRouteDetailInfo routeInfo = PatrolDbAdapter.getInstance().queryForDetail(patrolInstId);
        if (routeInfo != null && 1 == routeInfo.uploadFlag) {
            NeedUploadPatrolInfo info = new NeedUploadPatrolInfo(routeInfo);
            PatrolTrackPerferences preferences = new PatrolTrackPerferences();
            preferences.addOneTask(info);
            startTask();
        }
    }

    /**
     * Removes one patrol from the stored list and stops tracking once no task remains.
     */
    public static void removeTask(String patrolInstId) {
        PatrolTrackPerferences preferences = new PatrolTrackPerferences();
        preferences.removeOneTask(patrolInstId);
        if (!preferences.hasTask()) {
            stopTask();
        }
    }

    private static Intent getCheckIntent(Context context) {
        Intent intent = new Intent(context, TimingTaskService.class);
        intent.putExtra("extra_data1", CHECK_TASK_CODE);
        return intent;
    }

    /**
     * Builds the power manager, a partial wake lock tagged with the package name and the receiver
     * once each, then registers for screen off, screen on, unlock and the trace SDK's GPS status
     * broadcasts.
     */
    private void registerReceiver() {
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":trackUpload");
        }
        if (mTrackReceiver == null) {
            mTrackReceiver = new TrackReceiver(mWakeLock);
        }
        IntentFilter intentFilter = new IntentFilter();
        // 屏幕灭屏广播
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // 屏幕亮屏广播
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕解锁广播
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        // 设置GPS状态广播
        intentFilter.addAction("com.baidu.trace.action.GPS_STATUS");
        registerReceiver(mTrackReceiver, intentFilter);
    }

    private void unregisterPowerReceiver() {
        if (mTrackReceiver != null) {
            unregisterReceiver(mTrackReceiver);
        }
    }

    /**
     * Scans the running processes for one whose pid matches this process and returns its name, or
     * an empty string when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
