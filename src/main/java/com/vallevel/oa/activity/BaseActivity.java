/*
 * Common base for the app's activities. On creation each activity is added to AppManager's
 * activity list, registered with the default EventBus, and given a prepared indeterminate progress
 * dialog; onDestroy undoes all three. Setting a layout by resource id also styles the status bar
 * through overridable color and alpha hooks. Small helpers show that dialog, show centered toasts,
 * and read, write and delete named text files under AppConfig.COMMON_CACHE_DIR.
 */
package com.vallevel.oa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.common.utils.BrcLog;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.utils.StatusBarUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends EventBaseActivity {

    /**
     * getClass() returns the runtime subclass, so each subclass logs under its own simple name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    protected BaseActivity activity = this; // 当前对象
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppContext setup runs again only when the activity is recreated from saved state; on a
        // first launch the bundle is null and this step is skipped.
        if (savedInstanceState != null) {
            AppContext.getAppContext().initAfterPermission();
        }

        // 添加到Activity栈
        AppManager.getAppManager().addActivity(this);

        // Every showDialog call reuses this one dialog, and the user can cancel it with back or by
        // touching outside.
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(false);
        dialog.setCanceledOnTouchOutside(true);
        EventBus.getDefault().register(this);
    }

    /**
     * Only the resource-id overload is overridden, so a layout set with setContentView(View) gets
     * no status bar styling.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getStatusBarColor(), getStatusBarAlpha()); //设置app状态栏背景
        StatusBarUtil.setDarkMode(this);        //设置app字体,图标黑色
        StatusBarUtil.setRootView(this);        //视图上移
    }

    protected int getStatusBarColor() {
        return getResources().getColor(com.vallevel.oa.R.color.colorPrimaryDark);
    }

    protected int getStatusBarAlpha() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // 结束Activity&从栈中移除该Activity
        AppManager.getAppManager().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    public void handleMessage(Message msg) {
    }

    public void Exit(Context context) {
        // AQuery's cache is cleared in the background, and AppManager then handles shutting the
        // app down.
        AQUtility.cleanCacheAsync(getApplicationContext());

        AppManager.getAppManager().AppExit(getApplicationContext());
    }

    @Deprecated
    public void showDialog() {
        showDialog("", "");
    }

    public void showDialog(String title, String messsage) {
        // A call while the dialog is already visible changes nothing, not even its text. An empty
        // or null message falls back to the loading string.
        if (activity != null && !dialog.isShowing()) {
            if (TextUtils.isEmpty(messsage)) {
                messsage = getString(R.string.loading);
            }
            dialog.setMessage(messsage);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 缓存本地文本数据到文件中
     */
    protected void cacheData(String data, String name) {
        File file = new File(AppConfig.COMMON_CACHE_DIR, name);
        try {
            // FileWriter without append replaces any earlier file of the same name. Failures are
            // only logged, so the caller cannot tell whether the write happened.
            FileWriter fw = new FileWriter(file);

            fw.write(data);
            fw.close();
        } catch (Exception e) {
            BrcLog.exception(e);
        }
    }

    /**
     * 获得缓存的JSON数据
     */
    protected JSONObject getCachedJsonData(String name) {
        // Returns null when the file is missing, cannot be read, or is not a JSON object.
        String str = getCachedData(name);
        if (str != null) {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                BrcLog.exception(e);
            }
        }
        return null;
    }

    /**
     * 获得缓存的数据
     */
    protected String getCachedData(String name) {
        File file = new File(AppConfig.COMMON_CACHE_DIR, name);
        if (file.exists()) {
            try {
                FileReader fr = new FileReader(file);
                StringBuilder sb = new StringBuilder(512);
                char[] temp = new char[512];
                int len;

                // read returns -1 at end of file. A 1200-character file is appended as 512, 512
                // and 176 characters before the loop ends.
                while ((len = fr.read(temp)) >= 0) {
                    sb.append(temp, 0, len);
                }
                fr.close();
                return sb.toString();
            } catch (Exception e) {
                BrcLog.exception(e);
            }
        }
        return null;
    }

    protected boolean removeCacheData(String name) {
        File file = new File(AppConfig.COMMON_CACHE_DIR, name);
        // Returns false when the file did not exist or could not be deleted.
        return file.delete();
    }

    public void onBackButtonClick(View v) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {

    }

    public void toast(int msg) {
        toast(getResources().getString(msg), Toast.LENGTH_SHORT);
    }

    public void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Null messages are ignored; any other object is shown through toString, centered on screen.
     */
    public void toast(Object msg, int length) {
        if(msg != null) {
            Toast toast=Toast.makeText(this, msg.toString(), length);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
}
