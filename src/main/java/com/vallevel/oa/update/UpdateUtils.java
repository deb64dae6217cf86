/*
 * Handles app version upgrades: checkVersion posts to the update server, compares the returned
 * versions with the installed one, and opens showForceAlert as a forced or an optional dialog. On
 * Wi-Fi, tapping update sends the download URL straight to DownloadDialogActivity (forced) or
 * DownloadingService (optional). On other connections it goes through the mobile-data prompt in
 * showIsDownload first. installApk, getCacheDir and HumanReadableFilesize are helpers for the
 * download and install steps, and the constants are intent extra keys and action values shared
 * with those components.
 */
package com.vallevel.oa.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.common.utils.StringUtils;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.InitUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.CommonDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdateUtils {

    public static final int UPDATE_TIE = 0;
    public static final int UPDATE_INSTALL = 1;

    /**
     * Values for the DATA_ACTION extra; this class only ever sends START_DOWN, together with the
     * URL under "url".
     */
    public static final int START_DOWN = 0;
    public static final int PAUSE_DOWN = 1;
    public static final int CANCEL_DOWN = 2;

    public static final String DATA_ACTION = "action";
    public static final String DATA_UPDATE = "update";
    public static final String SAVE_PATH = "save_path";

    public static final int DOWN_ACTION = 11;
    public static final int NOTIFICATION_ACTION = 10;


    /**
     * Only a response with status 1 and non-empty appVersion, minVersion and url can lead to a
     * dialog; null JSON, other statuses and request errors are ignored silently.
     */
    public static void checkVersion(final Activity context) {
        PostRequest task = OkHttpUtils
                .post("https://update-server.example/api/version/check")   // 请求方式和请求url
                .tag(context);
        task.execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject obj, Request request, Response response) {
                if (obj == null) {
                    return;
                }
                int status = obj.optInt("status");

                if (1 == status) {  //检查最新版本成功
                    JSONObject jsonData = obj.optJSONObject("data");
                    String isForce = jsonData.optString("isForce");   //1强制 2非强制
                    String updateDesc = jsonData.optString("updateDesc");//升级描述
                    String appVersion = jsonData.optString("appVersion"); //版本名称
                    String minVersion = jsonData.optString("minVersion"); //底限版本
                    String url = jsonData.optString("url");        //下载地址
                    if (!(StringUtils.isEmpty(minVersion) || StringUtils.isEmpty(appVersion) || StringUtils.isEmpty(url))) {
                        String versionName = InitUtil.getVersionCode();
                        // compareVersion throws NumberFormatException on a non-numeric segment,
                        // and the catch below turns that into no dialog at all.
                        try {
                            int appCompare = compareVersion(appVersion, versionName);
                            int minCompare = compareVersion(minVersion, versionName);
                            // A server version older than the installed one never prompts.
                            if (appCompare < 0) {
                                return;
                            }

                            // The update is forced when the installed version is below minVersion,
                            // or when it meets minVersion but isForce is "1". Example: installed
                            // 1.2, min 1.3, app 1.4 gives appCompare 1 and minCompare 1, so a
                            // forced dialog.
                            if (appCompare > 0 && minCompare > 0) {  //有更高版本，必须更新
                                showForceAlert(context, url, updateDesc, true, "" + appVersion);
                            } else if (appCompare > 0 && minCompare <= 0 && "1".equals(isForce))  //有更高版本，必须更新
                            {
                                showForceAlert(context, url, updateDesc, true, "" + appVersion);
                            } else if ((appCompare > 0 && minCompare <= 0 && "2".equals(isForce)) || appVersion.length() > versionName.length())   //有升级版本，且不是强制更新
                            {
                                // The length test also prompts when versions compare equal but are
                                // written differently: server "1.0.0" against installed "1.0"
                                // compares 0 yet is longer, so an optional dialog appears. A newer
                                // version of equal length with an isForce other than "1" or "2"
                                // shows nothing.
                                showForceAlert(context, url, updateDesc, false, "" + appVersion);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * Compares dot-separated numeric versions segment by segment, treating a missing segment as 0,
     * and returns -1, 0 or 1. Example: "1.10" vs "1.9" differs at the second segment, 10 > 9, so
     * 1; "2.0" vs "2" gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Returns the installed versionName, not the numeric versionCode, or null when the package
     * lookup throws.
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Opens the update dialog over the given activity. isForce decides whether closing it
     * dismisses the dialog or exits the app, and whether back can cancel it.
     */
    public static void showForceAlert(final Activity context, final String url, final String updateDesc, final boolean isForce, final String appVersion) {
        // 初始化一个自定义的Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        dialog.setCanceledOnTouchOutside(false);  //点击空白处不消失
        dialog.setCancelable(true);
        // The window is sized and filled with update_layout after show(). The lookups below search
        // that layout, so it must contain the close, update, version and tips ids.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = AppUtils.getHeight(context);
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_style);  //添加动画
        window.setContentView(R.layout.update_layout);  //设置窗口内容
        View viewById = window.findViewById(R.id.close);//关闭按钮
        Button update = (Button) window.findViewById(R.id.update);//更新按钮
        TextView version = window.findViewById(R.id.version);
        TextView tips = (TextView) window.findViewById(R.id.tips);
        version.setText("V" + appVersion);
        tips.setText(updateDesc);
        if (!isForce) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On Android 8+ without permission to install unknown apps, the user is sent
                    // to that settings page and the dialog stays open, so they can tap update
                    // again after granting it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    dialog.dismiss();
                    // Optional updates download in the background through DownloadingService on
                    // Wi-Fi; on other connections the user is asked first.
                    if (AppUtils.isConnectedByWifi(context)) {
                        Intent intent = new Intent(context, DownloadingService.class);
                        intent.putExtra(UpdateUtils.DATA_ACTION, UpdateUtils.START_DOWN);
                        intent.putExtra("url", url);
                        context.startService(intent);
                    } else {
                        showIsDownload(context, isForce, url);
                    }

                }
            });
        } else {
            // Overrides the earlier setCancelable(true), so back cannot dismiss a forced update.
            dialog.setCancelable(false);  //不可取消
            //点击关闭退出应用
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Declining a forced update closes the whole app.
                    AppManager.getAppManager().AppExit(context.getApplicationContext());

                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forced updates on Wi-Fi open DownloadDialogActivity, a visible download
                    // page, instead of the background service; this path has no unknown-sources
                    // permission check before downloading.
                    dialog.dismiss();
                    if (AppUtils.isConnectedByWifi(context)) {
                        Intent intent = new Intent(context, DownloadDialogActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);

                    } else {
                        showIsDownload(context, isForce, url);
                    }
                }
            });
        }

    }

    /**
     * Asks before downloading over mobile data. Exit leaves the app only for forced updates and
     * otherwise just closes the prompt. Continue starts the same download target the Wi-Fi path
     * uses for that isForce value.
     */
    public static void showIsDownload(final Context context, final boolean isForce, final String url) {
        CommonDialog.noIconBuilder builder = new CommonDialog.noIconBuilder(context);
        CommonDialog dialog = builder.setMode(CommonDialog.DOUBLE).setLeftButtonText("退出").setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog1) {
                dialog1.dismiss();
                if (isForce) {
                    AppManager.getAppManager().AppExit(context.getApplicationContext());
                }
            }
        }).setRightButtonText("继续").setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog1) {
                dialog1.dismiss();
                if (isForce) {
                    // 使用流量下载，跳到可视化的下载页
                    Intent intent = new Intent(context, DownloadDialogActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, DownloadingService.class);
                    intent.putExtra(UpdateUtils.DATA_ACTION, UpdateUtils.START_DOWN);
                    intent.putExtra("url", url);
                    context.startService(intent);
                }
            }
        }).setTitle("您正在使用流量下载，是否继续？").create();
        dialog.setCancelable(false);  //不可取消
    }


    //安装应用的流程
    public static void installApk(Context context, File apkfile) {
        // A null or missing file returns without any feedback to the user.
        if (apkfile == null || !apkfile.exists()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the APK is shared through a content Uri from the FileProvider registered
        // under packageName + ".fileprovider", and the installer is granted read access. Older
        // versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            //在AndroidMainfest中设置ContentProvider，适配7.0+
            Uri apkFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");

            // On API 26+ without install permission, the settings page opens and the install
            // intent is not started, so installApk must be called again after the user grants it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent);
                return;
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    public static File getCacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead; the "update" folder itself is not created here.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, "update");
    }

    /**
     * Formats a number to be displayed as a file size.
     *
     * @param size as bytes.
     * @return formatted size e.g. <code>2.14MB</code>, or empty string if input
     * is invalid.
     */
    public static String HumanReadableFilesize(double size) {
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};
        int unit = 0;
        // Divides by 1024 per step until the value is under 1024. Example: 2,244,608 bytes becomes
        // 2192 KB, then 2.140625 MB, printed as 2.14MB after half-up rounding to two places.
        while (size >= 1024) {
            size /= 1024;
            if (unit >= units.length - 1) {
                break;
            }
            unit++;
        }
        try {
            // Building the BigDecimal from the double's string form gives decimal half-up
            // rounding. A NaN or infinite size makes the constructor throw, which yields an empty
            // string.
            BigDecimal bigDecimal = new BigDecimal("" + size);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + units[unit];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
