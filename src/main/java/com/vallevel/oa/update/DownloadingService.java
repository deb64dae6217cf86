/*
 * Runs the update download in a Service and shows its state in notification 10 and in local
 * broadcasts to DownloadDialogActivity. A START_DOWN command starts one download at a time through
 * DownLoadUtil. Its ServiceDownloadListener turns callbacks into messages for handler, which on
 * the main thread updates the notification, broadcasts, and on completion installs the APK and
 * stops the service. A CANCEL_DOWN command, sent when the notification is deleted, cancels and
 * stops the service. The colour helpers judge whether the system notification text is light by
 * inspecting the default notification layout.
 */
package com.vallevel.oa.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallevel.oa.R;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadingService extends Service {

    /**
     * Message codes for handler: progress, finished, failed and started.
     */
    public static final int State_DOWNLOAD = 1;
    public static final int State_FINISH = 2;
    public static final int State_CANCEL = 3;
    public static final int State_WAIT = 4;

    private Context mContext;
    /**
     * Set in onCreate from UpdateUtils.getCacheDir. The dialog uses the same directory to locate
     * the file for installing.
     */
    private File destFileDir;//新建的文件所存放的目录
    private String destFileName;//新建的文件名称
    /**
     * Last requested URL. The finish step derives the file path from it, and failNotification puts
     * it into the retry intent.
     */
    private String url;
    /**
     * Built by createNotification and reused by the progress and failure updates, which change
     * only its text and progress.
     */
    NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private static final String CHANNEL_ID = "update_staff";
    /**
     * Set by CANCEL_DOWN and cleared by createNotification. DownloadCallback.onAfter reads it to
     * tell a user cancel from an error.
     */
    private boolean isCancel;

    /**
     * Prevents a second transfer while one runs. It is cleared on failure, cancel and destroy.
     */
    private boolean isDownload;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        destFileDir = UpdateUtils.getCacheDir(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Every path returns START_REDELIVER_INTENT, which asks the system to restart the
            // service and redeliver its last intent if the process is killed.
            return START_REDELIVER_INTENT;
        }

        int action = intent.getIntExtra("action", 0);
        if (action == UpdateUtils.START_DOWN) {
            // url is stored before the isDownload check. A repeated START_DOWN during a download
            // replaces the field but does not start a second transfer.
            url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url))
                return START_REDELIVER_INTENT;
            if(!isDownload){
                startDownload(url);
                isDownload=true;
            }
        }else if(action==UpdateUtils.CANCEL_DOWN){
            // CANCEL_DOWN arrives from the delete intent attached in createNotification.
            isCancel=true;
            cancleNotification();
            isDownload=false;
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The handler is created while the service is constructed on the main thread, so it uses the
     * main looper. Worker and OkHttp threads post here, so all notification, broadcast and install
     * work runs on the main thread in posting order.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case State_DOWNLOAD://下载
                    Bundle data = msg.getData();
                    int progress = data.getInt("progress");
                    long currentSize = data.getLong("currentSize");
                    long totalSize = data.getLong("totalSize");
                    notifyNotification(progress);
                    sendBroadcastType(0, progress, currentSize, totalSize);
                    break;
                case State_FINISH://完成
                    // Derives the file name from url the same way startDownload did. For example,
                    // ".../app.apk" gives app.apk inside destFileDir.
                    File destFile = new File(destFileDir, url.substring(url.lastIndexOf("/") + 1, url.length()));
                    UpdateUtils.installApk(mContext,destFile);
                    // Progress 100 switches the dialog to install mode. Both sizes are sent as 0.
                    sendBroadcastType(0, 100, 0, 0);
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    }
                    notificationManager.cancel(10);
                    // stopSelf leads to onDestroy, which clears the forced-download preferences.
                    stopSelf();
                    break;
                case State_CANCEL://下载失败
                    failNotification();
                    break;
                case State_WAIT://等待
                    createNotification();
                    break;

            }
        }
    };


    public void startDownload(String url) {
        // WAIT is queued before the worker thread starts. So createNotification builds builder and
        // sets notificationManager before any progress or failure message uses them.
        handler.sendEmptyMessage(State_WAIT);
        destFileName=url.substring(url.lastIndexOf("/") + 1, url.length());
        // The thread only builds the client and queues the request. The transfer itself runs on
        // OkHttp's threads.
        new Thread(()->{
            DownLoadUtil.downloadFile(url,destFileDir.getAbsolutePath(),destFileName,new ServiceDownloadListener(this));
        }).start();
    }


    /**
     * 创建通知
     */
    public void createNotification() {
        isCancel = false;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // Channels are required from Android O. Creating a channel with an existing id is allowed,
        // so this runs for every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "应用升级", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Removes an earlier failure notification before posting the fresh progress one.
        notificationManager.cancel(10);
        // Type 2 resets the dialog to its downloading view.
        sendBroadcastType(2, 0, 0, 0);

        Intent intent = new Intent(this, DownloadingService.class);
        intent.putExtra("action", UpdateUtils.CANCEL_DOWN);
        // Request code 2 keeps this PendingIntent apart from the retry intent in failNotification,
        // which uses code 0, because extras alone do not make PendingIntents distinct.
        // FLAG_CANCEL_CURRENT replaces any older one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap LargeBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
          // The notification is ongoing and not auto-cancelled. Its bar counts whole percent out
          // of 100, and setOnlyAlertOnce stops repeated updates from alerting again.
          builder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setLargeIcon(LargeBitmap)
                .setSmallIcon(R.mipmap.notificition_small_icon)
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setContentText("0%")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setProgress(100, 0, false)
                  .setDeleteIntent(pendingIntent)
                .setTicker("安装包正在下载...")
                .setOnlyAlertOnce(true);
        Notification notification = builder.build();
        notificationManager.notify(10, notification);
    }
    /**
     * 下载失败
     */
    private void failNotification() {
        Intent intent = new Intent(this, DownloadingService.class);
        intent.putExtra("action", UpdateUtils.START_DOWN);
        intent.putExtra("url", url);
        // Tapping the failure notification sends START_DOWN with the same url. isDownload is
        // cleared below so onStartCommand accepts it.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle("下载失败！点击重新下载");
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // Reuses builder, so the bar keeps its last progress while the title changes.
        notificationManager.notify(10, builder.build());
        sendBroadcastType(1, 0, 0, 0);
        isDownload=false;
    }

    /**
     * 取消下载
     */
    private void cancleNotification() {
        // Cancels OkHttpUtils requests tagged with this service, then removes the notification,
        // sends type 1 to the dialog and stops the service.
        OkHttpUtils.getInstance().cancelTag(this);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(10);
        sendBroadcastType(1, 0, 0, 0);
        stopSelf();
    }

    /**
     * 更新通知栏
     */
    private void notifyNotification(int progress) {
        // A progress of 37, for example, shows "37%" with the bar at 37 of 100.
        builder.setContentText(progress + "%");
        builder.setProgress(100, progress, false);
        notificationManager.notify(10, builder.build());
    }

    /**
     * 发送广播给下载Activity
     */
    private void sendBroadcastType(int type, int progress, long currentSize, long totalSize) {
        // The action must match the filter in DownloadDialogActivity.broadcast.
        // LocalBroadcastManager delivers only inside this process.
        Intent intent = new Intent("com.shenghuojia.update.downloadBroadcast");
        intent.putExtra("type", type);
        intent.putExtra("progress", progress);
        intent.putExtra("currentSize", currentSize);
        intent.putExtra("totalSize", totalSize);
        // 发送 Broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = getSharedPreferences(DownloadingService.class.getName(), Context.MODE_PRIVATE);
        // Undoes the preferences the dialog writes in initData.
        preferences.edit().putBoolean("isDownloadForce", false).putString("donwloadurl", "").commit();
        OkHttpUtils.getInstance().cancelTag(this);
        if (notificationManager==null){
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(10);
        isDownload=false;
    }

    public boolean isDarkNotificationTheme(Context context) {
        // Returns true when the default notification text colour is not within distance 180 of
        // black, meaning the text is light.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    /**
     * Get the notification text color of the framework default notification
     * template
     *
     * @param context A context
     * @return A color integer
     */
    public int getNotificationColor(Context context) {
        // Builds an empty notification only to get its default content layout, then inflates that
        // layout to read the title's text colour.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification n = builder.build();

        int layoutId = n.contentView.getLayoutId();
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

        if (contentView.findViewById(android.R.id.title) != null) {
            return ((TextView) contentView.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        // With no title view, the whole layout is searched instead.
        return findColor(contentView);
    }

    private int findColor(ViewGroup contentView) {
        // Stays TRANSPARENT when no TextView with a non-white colour is found.
        int color = Color.TRANSPARENT;
        Queue<ViewGroup> viewGroups = new LinkedList<ViewGroup>();
        viewGroups.add(contentView);

        // Breadth-first search of the view tree for a text color other than white
        while (viewGroups.size() > 0) {
            // The head is read with peek and removed after its children are scanned. Child groups
            // join the tail, giving a breadth-first walk.
            ViewGroup viewGroup = viewGroups.peek();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewGroups.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    // Later matches overwrite earlier ones, so the last non-white TextView in
                    // breadth-first order wins.
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {//找到正确的颜色值
                        color = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            viewGroups.remove(viewGroup);
        }
        return color;
    }

    /**
     * Check of the given colors are similar
     *
     * @param baseColor   The base color
     * @param secondColor The second color
     * @return True if the colors are similar, false otherwise
     */
    private boolean isSimilarColor(int baseColor, int secondColor) {
        final int simThreshhold = 180;
        // Forces full alpha, and only RGB enters the distance. Black against 0x555555 differs by
        // 85 per channel: sqrt(3×85²) ≈ 147, below 180, so similar. Against 0x808080 it is ≈ 222,
        // so not similar.
        baseColor = baseColor | 0xFF000000;
        secondColor = secondColor | 0xFF000000;
        int baseRed = Color.red(baseColor) - Color.red(secondColor);
        int baseGreen = Color.green(baseColor) - Color.green(secondColor);
        int baseBlue = Color.blue(baseColor) - Color.blue(secondColor);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        if (value < simThreshhold) {
            return true;
        }
        return false;
    }

    /**
     * A FileCallback-based listener. onBefore resets progress and posts WAIT, and downloadProgress
     * posts whole percents. onResponse posts FINISH only for status 200 at 100%, and onAfter
     * reports a cancel or failure when progress stopped short.
     */
    private class DownloadCallback extends FileCallback {
        private int currentProgress;

        public DownloadCallback(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            currentProgress = 0;
            handler.sendEmptyMessage(State_WAIT);
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, Response response) {
            if (response.code() == 200) {
                if (currentProgress == 100) {
                    handler.sendEmptyMessage(State_FINISH);//正常结束
                }
            }
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            super.downloadProgress(currentSize, totalSize, progress, networkSpeed);

            // progress is a 0–1 fraction truncated to a whole percent. For example, 0.5f gives 50
            // and 0.999f gives 99.
            currentProgress = (int) (progress * 100);

            Bundle bundle = new Bundle();
            bundle.putInt("progress", currentProgress);
            bundle.putLong("currentSize", currentSize);
            bundle.putLong("totalSize", totalSize);
            Message message = handler.obtainMessage();
            message.what = State_DOWNLOAD;
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            super.onError(isFromCache, call, response, e);
        }

        @Override
        public void onAfter(boolean isFromCache, File file, Call call, Response response, Exception e) {
            super.onAfter(isFromCache, file, call, response, e);
            // Ending below 100 means the transfer stopped early. isCancel separates a user cancel
            // from an error.
            if (currentProgress != 100) {//非正常结束（发生错误）
                if (isCancel) {
                    cancleNotification();//用户手动退出
                } else {
                    handler.sendEmptyMessage(State_CANCEL);//下载失败
                }
            }
        }
    }
}
