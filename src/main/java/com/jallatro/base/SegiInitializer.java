/*
 * Configures the app-wide framework singleton. At application start it runs the framework's setup,
 * then the router and the map SDK. It supplies the server base domain, builds the HTTP client with
 * timeouts, retries, no redirects, cookies and debug-only logging, and sets up the download
 * module. Sessions are read from and written to shared preferences, and on termination the
 * database is closed and downloads are cancelled. Static members hold the expired-session listener
 * and a process-wide flag that BaseActivity checks before styling the status bar.
 */
package com.jallatro.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.framework.download.DownloadConfig;
import com.framework.download.DownloadManager;
import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.net.OkHttpProxy;
import com.framework.lib.net.cookie.DefaultCookiesManager;
import okhttp3.OkHttpClient;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.listener.ExpiredSessionListener;
import com.jallatro.base.listener.SegiListenerManager;
import com.jallatro.base.listener.SessionSharedPreferences;

/**
 * 初始化参数
 */
public class SegiInitializer extends FrameworkInitializer {

    /**
     * Static and true by default, so every activity applies the status bar style until
     * statusBarSettingEnable(false) is called; the change applies to all later initSystemBarStyle
     * calls.
     */
    private static boolean mStatusBarSettingEnable = true;

    /**
     * Delegates to the framework's class-keyed getInstance, so this method and UHomeApp work with
     * the same SegiInitializer.
     */
    public static SegiInitializer getInstance() {
        return getInstance(SegiInitializer.class);
    }

    @Override
    protected void startApplication() {
        // The framework's own start runs before the router and map SDK start; the cast to
        // Application throws ClassCastException if the context is not the Application.
        super.startApplication();
        //初始化路由模块
        ARouter.init((Application) getContext());
        SDKInitializer.initialize(getContext());
    }

    /**
     * 设置跟地址
     */
    @Override
    protected String getBaseDomain() {
        return FusionConfig.SERVER_URL;
    }

    @Override
    public OkHttpClient.Builder initOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 配置请求超时
        int timeOut = 60 * 1000;
        // 60 * 1000 gives 60000 ms, used for all four default timeouts; these are set on
        // OkHttpProxy itself, not on this builder.
        OkHttpProxy.setDefaultTimeOut(timeOut, timeOut, timeOut, timeOut);
        // 配置失败重连
        OkHttpProxy.retryOnConnectionFailure(builder, true);
        // 配置是否重定向
        OkHttpProxy.followRedirects(builder, false);
        //接 Cookie 管理器
        OkHttpProxy.updateCookieManager(builder, new DefaultCookiesManager());
        //加打印日志功能
        if (isDebug()) {
            // The request and response logging interceptor is added only in debug builds.
            OkHttpProxy.addLogInterceptor(builder);
        }
        return builder;
    }

    @Override
    public void initDownloadConfig() {
        DownloadConfig.Builder builder = DownloadConfig.newBuilder();
        // Connect and read timeouts are 60000 ms each, the same value as the HTTP client timeouts.
        builder.setConnectTimeout(60 * 1000);
        builder.setReadTimeout(60 * 1000);
        builder.setDatabaseEnabled(true);
        builder.setUserAgent(FusionConfig.APP_PLATFORM);
        builder.setDefaultSavePath(FilePathConst.getOtherFilePath());
        DownloadConfig downloadConfig = builder.build();
        //初始化下载模块
        DownloadManager.initialize(getContext(), downloadConfig);
    }

    @Override
    protected void terminateApp() {
        // Closes the shared database helper and cancels every pending download when the app
        // terminates.
        DBHelper.getInstance(getContext()).close();
        DownloadManager.cancelAll();
    }

    @Override
    public String getSessionStr() {
        return SessionSharedPreferences.getInstance().getSession();
    }

    protected void saveSession(String session) {
        SessionSharedPreferences.getInstance().saveSession(session);
    }

    /**
     * 登录过期的监听
     */
    public static void addExpiredSessionListener(ExpiredSessionListener onExpiredSessionListener) {
        // A null listener is dropped here and never reaches the listener manager.
        if (onExpiredSessionListener == null) return;
        SegiListenerManager.addOnlyOne(onExpiredSessionListener);
    }

    /**
     * 获取统一的  开启登录过期的监听器
     */
    public static ExpiredSessionListener getExpiredSessionListener() {
        return SegiListenerManager.getExpiredSessionListener();
    }

    /**
     * 状态栏设置是否可以使用，默认可以使用
     */
    public static void statusBarSettingEnable(boolean enable) {
        mStatusBarSettingEnable = enable;
    }

    /**
     * 状态栏设置是否可以使用
     */
    public static boolean isStatusBarSettingEnable() {
        return mStatusBarSettingEnable;
    }
}
