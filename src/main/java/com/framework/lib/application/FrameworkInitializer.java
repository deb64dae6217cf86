/*
 * Holds the app-wide framework singleton and Application context, and runs startup setup. A
 * subclass supplies the HTTP builder, base domain, session string, download setup and termination
 * hook, and its constructor registers it as the shared instance. init stores the context and then
 * wires popups, downloads, the request domain, crash handling and RxJava errors. init must
 * therefore run before getContext, the path getters or FilePathConst are used.
 */
package com.framework.lib.application;

import android.app.Application;
import android.content.Context;

import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.BaseCrashHandler;
import com.framework.lib.log.Logger;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.popup.base.BasePopupInit;
import com.framework.lib.util.FileUtils;
import okhttp3.OkHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

public abstract class FrameworkInitializer {
    private static volatile FrameworkInitializer mInitializer;
    private static Application mContext;
    private static boolean IS_DEBUG = false;

    /**
     * Every subclass construction replaces the shared instance, so the last one built wins.
     */
    public FrameworkInitializer(){
        mInitializer = this;
    }

    public static FrameworkInitializer getInternalGetInstance(){
        return mInitializer;
    }

    /**
     * Double-checked creation: newInstance runs the constructor, which registers the instance, so
     * later calls return it; if instantiation throws, the trace is printed and the still-null
     * field is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends FrameworkInitializer> T getInstance(Class<T> cls){
        if(mInitializer ==  null){
            synchronized (FrameworkInitializer.class){
                if(mInitializer ==  null){
                    try {
                        return cls.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The cast is unchecked, so a type mismatch with the registered instance surfaces at the
        // caller's assignment.
        return (T) mInitializer;
    }

    protected abstract void     terminateApp();

    public abstract OkHttpClient.Builder     initOkHttpClientBuilder();

    protected abstract String   getBaseDomain();

    public abstract String      getSessionStr();

    public abstract void        initDownloadConfig();

    public void                 init(Application context) {
        // The context is static, so it is shared by every getContext caller and read by
        // FilePathConst when that class first loads.
        this.mContext = context;
        startApplication();
    }

    protected void              startApplication() {
        BasePopupInit.init(getContext());
        initDownloadConfig();
        RequestSetting.setBaseDomain(getBaseDomain());
        BaseCrashHandler.getInstance(mContext);
        // Errors RxJava cannot deliver are handed to the crash handler as if uncaught on the
        // current thread.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                BaseCrashHandler.getInstance(mContext).uncaughtException(Thread.currentThread(),e);
            }
        });
    }

    public static void          createDir() {
        FileUtils.createOrExistsDir(FilePathConst.getRootPath());
        FileUtils.createOrExistsDir(FilePathConst.getApkPath());
        FileUtils.createOrExistsDir(FilePathConst.getLogPath());
        FileUtils.createOrExistsDir(FilePathConst.getLoadImageCachePath());
        FileUtils.createOrExistsDir(FilePathConst.getAudioPath());
        FileUtils.createOrExistsDir(FilePathConst.getCompressImageCachePath());
        FileUtils.createOrExistsDir(FilePathConst.getOtherFilePath());
    }

    public static void          createDirAndNoMediaFile() {
        createDir();
        // The .nomedia marker in the root directory tells media scanners to skip its contents.
        FileUtils.createOrExistsFile(FilePathConst.getRootPath() + File.separator + FilePathConst.NOMEDIA);
    }

    public static Context       getContext(){
        return  mContext;
    }

    public static boolean       isDebug(){
        return  IS_DEBUG;
    }

    public static void          openDebug(){
        IS_DEBUG = true;
        Logger.getConfig().setLogSwitch(true).setConsoleSwitch(true);
    }

    public String               getFileRootPath(){
        return mContext.getFilesDir().getPath();
    }

    public String               getCacheRootPath(){
        return mContext.getCacheDir().getPath();
    }

    public String               getLogRootPath(){
        return mContext.getFilesDir().getPath();
    }
}
