/*
 * Records uncaught exceptions in a daily text log, then lets the previously installed handler deal
 * with them. The single instance installs itself as the process-wide default handler when created
 * and keeps the handler it replaced. On a crash, handleUserDefinedException queues
 * saveCrashInfoToFile on an RxJava io thread, the crashing thread waits one second, and the crash
 * is then passed on to the saved handler. saveCrashInfoToFile can also be called directly: it
 * renders the stack trace, wraps it in a box-drawn block with device and app details, and appends
 * that block to the day's file.
 */
package com.framework.lib.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.framework.lib.consts.FilePathConst;
import com.framework.lib.util.AppUtils;
import com.framework.lib.util.FileUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Platform line separator that ends each header line of the box; the stack trace body keeps
     * the line breaks printStackTrace produced.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * The handler that was the default before this one was installed; every crash is forwarded to
     * it after logging.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的 UncaughtException 处理类
    private static BaseCrashHandler mCrashHandler = null;// 单例模式中用到的

    //保存默认处理类,并将自身设为默认处理类
    private BaseCrashHandler(Context context) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Creates the instance lazily, so the default handler is swapped only on the first call; later
     * calls return the same object whatever context they pass.
     */
    public static BaseCrashHandler getInstance(Context context) {
        if (mCrashHandler == null)
            mCrashHandler = new BaseCrashHandler(context);
        return mCrashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // 交给用户处理
        // 收集信息保存到文件
        handleUserDefinedException(ex);
        try {
            // The save runs asynchronously, so this one-second pause gives the io-thread write
            // time to finish before the default handler runs, which on Android normally ends the
            // process.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //调用默认的uncaughtException消费掉
        mDefaultHandler.uncaughtException(thread, ex);

    }

    // 自定义错误处理
    public void handleUserDefinedException(final Throwable ex) {
        // A null throwable is ignored and nothing is written.
        if(ex == null){
            return;
        }
        // Moves the file write to an io thread, so the caller does not block on disk access;
        // processors call this from the main thread.
        io.reactivex.Observable.just(ex)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        saveCrashInfoToFile(ex);
                    }
                });

    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    public static void saveCrashInfoToFile(Throwable ex) {
        Writer info = null;
        PrintWriter printWriter = null;
        String result = "";
        try {
            info = new StringWriter();
            printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            result = info.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (info != null) {
                try {
                    info.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }

        // Each stack frame starts with a tab after a line break, so "X: boom\n\tat
        // a.B.c(B.java:3)" becomes "X: boom\n├at a.B.c(B.java:3)" and every frame sits on the
        // box's left edge.
        if (!TextUtils.isEmpty(result)) {
            result = result.replace("\n\t", "\n├");
        }

        final StringBuilder tag = new StringBuilder();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
        final Date date = new Date();
        tag.append("┌─────────────────────────────────────────────────────────").append(LINE_SEP)
          .append("├Date of Log: ").append(simpleDateFormat.format(date)).append(LINE_SEP)
          .append("├Device Manufacturer: ").append(Build.MANUFACTURER).append(LINE_SEP)
          .append("├Device Model: ").append(Build.MODEL).append(LINE_SEP)
          .append("├Android Version: ").append(Build.VERSION.RELEASE).append(LINE_SEP)
          .append("├Android SDK: ").append(Build.VERSION.SDK_INT).append(LINE_SEP)
          .append("├App VersionName: ").append(AppUtils.getAppVersionName()).append(LINE_SEP)
          .append("├App VersionCode: ").append(AppUtils.getAppVersionCode()).append(LINE_SEP)
          .append("├").append(result)
          .append("└─────────────────────────────────────────────────────────").append(LINE_SEP);

        BufferedWriter bufferedWriter = null;
        try {
            // One file per calendar day, named with the yyyyMMdd pattern, so all crashes of a day
            // are appended to the same file.
            final String fileName = String.format("error_log_%s.txt", fileDateFormat.format(date));
            final String filePath = FilePathConst.getLogPath() + File.separator + fileName;

            File file = new File(filePath);
            FileUtils.createOrExistsFile(file);
            // The size is checked only before this write; a file over FilePathConst.LOG_MAX_SIZE
            // goes through FileUtils.createFileByDeleteOldFile first, and the block is then
            // appended in append mode.
            if(file.length() > FilePathConst.LOG_MAX_SIZE){
                FileUtils.createFileByDeleteOldFile(file);
            }
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(tag.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
