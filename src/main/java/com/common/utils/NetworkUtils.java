/*
 * Gives callers one entry point for JSON GET and POST, multipart uploads, file downloads and image
 * loading, built on Android-Query. Two connectivity checks coexist. Methods taking an Activity ask
 * networkFilter, which delegates to NetUtil on every call. Context-taking silent methods and
 * loadImage read the static isConnected flag, which only init and connectivityChange update, so
 * init must run before that flag reflects anything. Methods with a progress dialog attach one
 * built by createProgressDialog to the AQuery before they send. Downloads open the finished file
 * through a typed ACTION_VIEW intent.
 */
package com.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.utils.NetUtil;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.util.MimeTypeUtils;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 网络服务类.<br>
 * 基于Android-Query实现.
 *
 * @see AQuery
 * @see NetworkUtils#getAQuery(android.app.Activity, int)
 * @see NetworkUtils#getAQueryBySilent(android.app.Activity)
 * @see NetworkUtils#downloadFile(android.app.Activity, String, File)
 * @see NetworkUtils#httpGet(android.app.Activity, String, int, com.vallevel.oa.net.SimpleCallback)
 * @see NetworkUtils#httpPost(android.app.Activity, String, org.json.JSONObject, com.vallevel.oa.net.SimpleCallback)
 * @see NetworkUtils#uploadFile(android.app.Activity, String, org.json.JSONObject, com.vallevel.oa.net.SimpleCallback)
 */
public class NetworkUtils {
    private static final String LOG_TAG = "NetworkUtils";

    /**
     * Cached connection state shared by all callers. It is false until init runs and is refreshed
     * only by init and connectivityChange.
     */
    private static boolean isConnected = false;

    /**
     * 初始化缓存目录和网络状态
     *
     * @param context
     */
    public static void init(Context context) {
        // Copies the app's debug flag into Android-Query's logging and points its file cache at
        // the common cache directory, before any request is made.
        AQUtility.setDebug(AppConfig.IS_DEBUG);
        // 设置文件缓存路径
        AQUtility.setCacheDir(new File(AppConfig.COMMON_CACHE_DIR));

        isConnected = getNetworkConnectionState(context);

        BrcLog.d(LOG_TAG, "init network state:" + isConnected);
    }

    public static void connectivityChange(Context context) {

        isConnected = getNetworkConnectionState(context);

        BrcLog.d(LOG_TAG, "network state change to:" + isConnected);
        // Schedules the task check alarm each time the new state is connected. A lost connection
        // only updates the flag.
        if (isConnected) {
            AppContext.createTaskCheckAlarm(context.getApplicationContext());
        }

    }

    /**
     * 获取带等待框的AQuery. <br>
     * com.androidquery.AQuery 是Android-Query 提供的类.<br>
     * 开发者可以通过 AQuery#getCachedImage(String)获取已经缓存过的图片，
     * 然后显示在图片上.
     *
     * @param activity
     * @param resId    等待框提示的字串id,为-1时使用默认提示
     * @return 无网络时返回null
     * @see AQuery
     * @see AQuery#getCachedImage(String)
     */
    public static AQuery getAQuery(Activity activity, int resId) {
        if (networkFilter(activity)) {
            // A resId of -1 selects the default loading message; any other value is used as a
            // string resource id.
            if (resId == -1) {
                resId = R.string.common_loading_data;
            }
            return new AQuery(activity).progress(createProgressDialog(activity,
                    resId));
        }
        // Returns null when networkFilter rejects the request, so callers must check for null
        // before chaining.
        return null;
    }

    /**
     * 获取AQuery. <br>
     * com.androidquery.AQuery 是Android-Query 提供的类.<br>
     * 开发者可以通过 AQuery#getCachedImage(String)获取已经缓存过的图片，
     * 然后显示在图片上.
     *
     * @param activity
     * @return 无网络时返回null
     * @see AQuery
     * @see AQuery#getCachedImage(String)
     */
    public static AQuery getAQueryBySilent(Activity activity) {
        if (networkFilter(activity)) {
            return new AQuery(activity);
        }

        return null;
    }

    /**
     * Get请求.会自动检测是否有可用的网络
     *
     * @param activity
     * @param url
     * @param callback
     */
    public static void httpGet(Activity activity, String url,
                               SimpleCallback callback) {
        httpGet(activity, url, R.string.common_loading_data, callback);
    }


    /**
     * Get请求.会自动检测是否有可用的网络
     *
     * @param activity
     * @param url
     * @param resId    等待框提示的字串id
     * @param callback
     */
    public static void httpGet(Activity activity, String url, int resId,
                               SimpleCallback callback) {
        if (networkFilter(activity)) {
            // The dialog is handed to Android-Query through progress so the library handles it for
            // the duration of the request.
            AQuery aq = new AQuery(activity).progress(createProgressDialog(
                    activity, resId));
            // The callback receives the response parsed as a JSONObject. When networkFilter fails,
            // nothing is sent and the callback is never called.
            aq.ajax(url, JSONObject.class, callback);
        }
    }

    /**
     * Get请求,已静默的方式执行.<br>
     * 请求时不显示等待框.
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void httpGetBySilent(Context context,
                                       String url, SimpleCallback callback) {
        // Uses the cached flag instead of networkFilter because no Activity is available. When the
        // flag is false, the request is dropped with no log and no callback.
        if (isConnected) {
            new AQuery(context).ajax(url, JSONObject.class, callback);
        }
    }

    /**
     * Get请求,已静默的方式执行.<br>
     * 请求时不显示等待框.
     *
     * @param activity
     * @param url
     * @param callback
     */
    public static void httpGetBySilent(Activity activity,
                                       String url, SimpleCallback callback) {
        if (networkFilter(activity)) {
            new AQuery(activity).ajax(url, JSONObject.class, callback);
        }
    }

    /**
     * Post请求.会自动检测是否有可用的网络
     *
     * @param activity
     * @param url      请求地址
     * @param params   请求参数
     * @param callback
     */
    public static void httpPost(Activity activity, String url, JSONObject params, SimpleCallback callback) {
        httpPost(activity, url, R.string.common_loading_data, params, callback);
    }

    /**
     * Post请求.会自动检测是否有可用的网络
     *
     * @param activity
     * @param url      请求地址
     * @param resId    等待框提示的字串id
     * @param params   请求参数
     * @param callback
     */
    public static void httpPost(Activity activity, String url, int resId, JSONObject params,
                                SimpleCallback callback) {
        if (networkFilter(activity)) {
            AQuery aq = new AQuery(activity).progress(createProgressDialog(
                    activity, resId));
            aq.post(url, params, JSONObject.class, callback);
        }
    }

    /**
     * Post请求,上传可多张图片的请求
     *
     * @param activity
     * @param url      请求地址
     * @param params   请求参数
     * @param callback
     */
    public static void httpPostImage(Activity activity, String url, MultipartEntity params,
                                     SimpleCallback callback) {
        if (networkFilter(activity)) {
            AQuery aq = new AQuery(activity).progress(createProgressDialog(
                    activity, R.string.common_uploading_file));
            // Passes the multipart content type string explicitly as the request's content type
            // and shows the uploading message in the dialog.
            aq.post(url, "multipart/form-data;charset=utf-8;boundary=*****", params, JSONObject.class, callback);
        }
    }

    /**
     * Post请求,以静默的方式执行. <br>
     * 请求过程中不显示等待框.
     *
     * @param activity
     * @param url      请求地址
     * @param params   请求参数
     * @param callback
     */
    public static void httpPostBySilent(Activity activity, String url, JSONObject params,
                                        SimpleCallback callback) {
        if (networkFilter(activity)) {
            AQuery aq = new AQuery(activity);
            aq.post(url, params, JSONObject.class, callback);
        }
    }

    /**
     * Post请求,以静默的方式执行. <br>
     * 请求过程中不显示等待框,无网络时只记录日志.
     *
     * @param context
     * @param url      请求地址
     * @param params   请求参数
     * @param callback
     */
    public static void httpPostBySilent(Context context, String url, JSONObject params,
                                        SimpleCallback callback) {

        // Unlike the Context variant of httpGetBySilent, this variant logs a warning when offline
        // instead of dropping the request silently.
        if (isConnected) {
            AQuery aq = new AQuery(context);
            aq.post(url, params, JSONObject.class, callback);
        } else {
            BrcLog.w(LOG_TAG,
                    "Invoke httpPostBySilent dismiss.(Network disconnection)");
        }

    }

    /**
     * 加载图片.
     * <p>
     * 无网络时显示已缓存的图片.
     *
     * @param id  ImageView id
     * @param url 图片URL
     * @see AQuery#image(String)
     */
    public static void loadImage(Context context, int id, String url) {
        BrcLog.d(LOG_TAG, url);

        // Offline, falls back to Android-Query's cached bitmap for the URL. If nothing is cached,
        // the view is left unchanged. The warning is logged in both offline cases.
        AQuery aq = new AQuery(context);
        if (isConnected) {
            aq.id(id).image(url);
        } else {
            Bitmap result = aq.getCachedImage(url);
            if (result != null) {
                aq.id(id).image(result);
            }

            BrcLog.w(LOG_TAG, "Invoke loadImage dismiss.(Network disconnection)");
        }

    }

    /**
     * 加载图片.
     * <p>
     * 无网络时显示已缓存的图片.
     *
     * @param imageView
     * @param url       图片URL
     * @see AQuery#image(String)
     */
    public static void loadImage(Context context, View imageView, String url) {
        BrcLog.d(LOG_TAG, url);

        AQuery aq = new AQuery(context);
        if (isConnected) {
            aq.id(imageView).image(url);
        } else {
            Bitmap result = aq.getCachedImage(url);
            if (result != null) {
                aq.id(imageView).image(result);
            }

            BrcLog.w(LOG_TAG, "Invoke loadImage dismiss.(Network disconnection)");
        }

    }

    /**
     * 下载文件.<br>
     * 本地文件已存在时直接打开.
     *
     * @param activity
     * @param url
     * @param targetFile 存储到本地文件
     * @see AQuery#download(String, java.io.File, AjaxCallback)
     */
    public static void downloadFile(final Activity activity, String url, File targetFile) {

        // An existing target file is opened directly, with no network check and no download.
        if (targetFile.exists()) {
            showAttachment(activity, targetFile);
            return;
        }

        if (networkFilter(activity)) {
            AQuery aq = new AQuery(activity).progress(createProgressDialog(
                    activity, R.string.common_downloading_file));
            aq.download(url, targetFile, new AjaxCallback<File>() {
                @Override
                public void callback(String url, File file, AjaxStatus status) {
                    // Only HTTP 200 counts as success; any other status code shows the status
                    // message as a toast and logs it.
                    if (status.getCode() == HttpURLConnection.HTTP_OK) {
                        showAttachment(activity, file);
                    } else {
                        ToastUtils.show(status.getMessage());
                        BrcLog.d(LOG_TAG, status.getMessage());
                    }

                }
            });
        }
    }

    /**
     * 上传文件请求
     *
     * @param activity
     * @param url
     * @param params
     * @param callback
     */
    public static void uploadFile(Activity activity, String url,
                                  JSONObject params, SimpleCallback callback) {
        // Same path as httpPost, but with the uploading message in the dialog; the params are sent
        // through the same JSONObject post call.
        httpPost(activity, url, R.string.common_uploading_file, params, callback);
    }


    public static void uploadImage(Activity activity, String url,
                                   MultipartEntity params, SimpleCallback callback) {
        // Delegates to httpPostImage, which always uses the uploading-file message.
        httpPostImage(activity, url, params, callback);
    }

    /**
     * 按文件类型打开附件
     *
     * @param activity
     * @param file
     */
    private static void showAttachment(Activity activity, File file) {
        // Show Attachment
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + file.toString());

        String mimeType = MimeTypeUtils.getMimeType(file.getName());
        BrcLog.d(LOG_TAG, "mimeType:" + mimeType);
        myIntent.setDataAndType(uri, mimeType);
        activity.startActivity(myIntent);
    }

    public static boolean isConnected() {
        return isConnected;
    }

    /**
     * 过滤器,返回true=有网,可以发起网络请求,返回false=无网,不能发起网络请求
     *
     * @param activity
     * @return
     */
    public static boolean networkFilter(Activity activity) {

        // Checks afresh on every call and does not use the activity argument; true means the
        // request may go ahead.
        return !NetUtil.isNetworkErrThenShowMsg();
    }

    /**
     * 创建等待框.
     * <p>
     * 显示"正在加载数据..."
     *
     * @param activity
     * @return
     */
    public static ProgressDialog createProgressDialog(Context activity) {
        return createProgressDialog(activity, R.string.common_loading_data);
    }

    /**
     * 创建等待框.
     *
     * @param activity
     * @param msgResId message id
     * @return
     */
    public static ProgressDialog createProgressDialog(Context activity,
                                                      int msgResId) {
        // Resolves the resource id to text with the given context, so an unknown id fails here
        // before any dialog is created.
        return createProgressDialog(activity,
                activity.getString(msgResId));
    }

    /**
     * 创建等待框.
     *
     * @param activity
     * @param message  提示信息
     * @return
     */
    public static ProgressDialog createProgressDialog(Context activity,
                                                      String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(null);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        // Not cancelable, so touches outside do nothing. The key listener below cancels the dialog
        // on Back, so Back still closes it.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                }
                // Returns false so the key event also continues to the dialog's default handling.
                return false;
            }
        });

        return dialog;
    }

    /**
     * 提示打开网络界面
     *
     * @param context
     */
    public static void networkGuide(final Context context) {

        new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT)
                .setIcon(R.drawable.umeng_update_wifi_disable)
                .setTitle(" ")
                .setMessage(
                        R.string.string_setting_network_content)
                .setPositiveButton(R.string.common_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = null;

                                // SDK levels above 10 open the wireless settings action. Older
                                // versions target the settings app's WirelessSettings component
                                // directly.
                                if (android.os.Build.VERSION.SDK_INT > 10) {
                                    // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                                    intent = new Intent(
                                            Settings.ACTION_WIRELESS_SETTINGS);
                                } else {
                                    intent = new Intent();
                                    ComponentName component = new ComponentName(
                                            "com.android.settings",
                                            "com.android.settings.WirelessSettings");
                                    intent.setComponent(component);
                                    intent.setAction(Intent.ACTION_VIEW);
                                }
                                context.startActivity(intent);

                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {

                            // The empty listener only lets the button close the dialog.
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();

    }

    /**
     * Reads the active network at call time. init and connectivityChange store this result in
     * isConnected, and each call logs the result under its own tag.
     */
    public static boolean getNetworkConnectionState(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean state = false;

        // Only an active network whose isConnected() is true counts as connected.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            state = false;
        } else {
            state = true;
        }

        BrcLog.d("Network", "Current network status is: " + state);

        return state;
    }
}
