/*
 * Shows a full-screen update dialog that starts DownloadingService with the URL from its intent as
 * soon as it opens, marks a forced download in shared preferences, and listens for the service's
 * local broadcasts. Broadcast type 0 moves the progress bar and turns the button into an install
 * button at 100%. Type 1 shows a retry button, and type 2 resets the view to the downloading
 * state. The button either installs the downloaded file or starts the service again. The back key
 * does not close the dialog and only offers to exit the whole app.
 */
package com.vallevel.oa.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.CommonDialog;

import java.io.File;

public class DownloadDialogActivity extends BaseActivity {

    private ProgressBar my_progress;
    private TextView hit,precent,appSize;
    private Button button;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * URL from the launching intent. Its text after the last '/' is also the name the service
     * saves the file under.
     */
    private String url;
    /**
     * Becomes true once progress reaches 100 and decides whether the button installs or downloads
     * again. Broadcast type 1 resets it.
     */
    private boolean success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_layout);

        hit = (TextView) findViewById(R.id.hit);
        precent = (TextView) findViewById(R.id.precent);
        appSize = (TextView) findViewById(R.id.appSize);
        my_progress = (ProgressBar) findViewById(R.id.my_progress);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (success){
                    File destFile = new File(UpdateUtils.getCacheDir(activity), url.substring(url.lastIndexOf("/") + 1, url.length()));
                    UpdateUtils.installApk(activity,destFile);
                }else {
                    // When AppUtils.networkFilter returns false the click does nothing, and the
                    // retry button stays visible.
                    if(!AppUtils.networkFilter(activity)){
                        return;
                    }
                    // Resets the view the same way broadcast type 2 does, so the screen shows the
                    // downloading state before the service answers.
                    button.setVisibility(View.GONE);
                    hit.setText("正在下载请稍后...");
                    hit.setTextColor(Color.parseColor("#666666"));
                    precent.setVisibility(View.VISIBLE);
                    precent.setText("0%");
                    my_progress.setProgress(0);
                    appSize.setText("0M/0M");
                    // The service only acts on this START_DOWN after a failure or cancel has
                    // cleared its isDownload flag.
                    Intent intent = new Intent(DownloadDialogActivity.this, DownloadingService.class);
                    intent.putExtra("action", UpdateUtils.START_DOWN);
                    intent.putExtra("url", url);
                    startService(intent);
                }
            }
        });

        initData();
    }

    private void initData() {
        // If the extra is missing, url is null, and the service's empty-URL check drops the
        // request.
        url = getIntent().getStringExtra("url");
        Intent intent = new Intent(this, DownloadingService.class);
        intent.putExtra("action", UpdateUtils.START_DOWN);
        intent.putExtra("url", url);
        startService(intent);

        // The preferences file is named after the service class. The flag is set to true here and
        // reset to false with an empty URL in the service's onDestroy.
        SharedPreferences preferences = getSharedPreferences(DownloadingService.class.getName(), Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isDownloadForce", true).putString("donwloadurl", url).commit();
        // The receiver is registered right after startService. onStartCommand runs on the main
        // thread only after this onCreate returns, so the first broadcast finds the receiver in
        // place.
        broadcast();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Pairs StatusBarUtil's light mode with the white status-bar colour returned below.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(android.R.color.white);
    }

    /**
     * Sizes are byte counts formatted by UpdateUtils.HumanReadableFilesize. The service's finish
     * message sends progress 100 with both sizes 0, so at completion the size text shows the
     * formatted zero values.
     */
    private void updateProgress(int progress, float currentSize, float size) {
        if (precent != null){
            precent.setText(progress + "%");
            my_progress.setProgress(progress);
            appSize.setText(UpdateUtils.HumanReadableFilesize(currentSize)+"/"+UpdateUtils.HumanReadableFilesize(size));
        }
        // Any value at or above 100 switches the button to install mode.
        if (progress >= 100) {
            button.setVisibility(View.VISIBLE);
            hit.setText("下载完成");
            success = true;
            button.setText("安装应用");
            return;
        }

    }

    private void broadcast() {
        // 获取实例
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // 指定 BroadcastReceiver 监听的 Action
        intentFilter.addAction("com.shenghuojia.update.downloadBroadcast");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Type 0 is progress, 1 is failure or cancel, and 2 is a restart. A missing type
                // defaults to 0, and unknown types are ignored.
                int intExtra = intent.getIntExtra("type", 0);
                switch (intExtra){
                    case 0:
                        int progress = intent.getIntExtra("progress", 0);
                        long currentSize = intent.getLongExtra("currentSize", 0);
                        long totalSize = intent.getLongExtra("totalSize", 0);
                        updateProgress(progress,currentSize,totalSize);
                        break;
                    case 1:
                        // success is cleared so the next click downloads again instead of
                        // installing.
                        button.setVisibility(View.VISIBLE);
                        success = false;
                        button.setText("重新下载");
                        precent.setVisibility(View.GONE);
                        hit.setText("下载失败，请重试");
                        hit.setTextColor(Color.parseColor("#ff9515"));
                        break;
                    case 2:
                        // Sent by the service's createNotification at the start of each download,
                        // including retries started from the notification.
                        button.setVisibility(View.GONE);
                        hit.setText("正在下载请稍后...");
                        hit.setTextColor(Color.parseColor("#666666"));
                        precent.setVisibility(View.VISIBLE);
                        precent.setText("0%");
                        my_progress.setProgress(0);
                        appSize.setText("0M/0M");
                        break;
                }
            }
        };
        // 注册 BroadcastReceiver
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery to this activity. The service keeps running and broadcasting without it.
        if (mItemViewListClickReceiver != null) {
            // 注销 BroadcastReceiver
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true without calling super, so this screen cannot be
        // closed with back. The left button only closes the prompt, and the right one exits the
        // app through AppManager and finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new CommonDialog.noIconBuilder(this).setTitle(getString(R.string.app_menu_surelogout))
                    .setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            dialog.dismiss();
                        }
                    }).setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog) {
                    dialog.dismiss();
                    AppManager.getAppManager().AppExit(activity);
                    finish();
                }
            }).create();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
