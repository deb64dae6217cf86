/*
 * Downloads URLs on a three-thread pool, one Task per tag: start stores a Task in the tag map,
 * stopping any task already under that tag, and submits it; the Task streams the body into a
 * ".temp" file beside the target and renames it when done. pause, cancel and cancelAll take tasks
 * out of the map and stop them through volatile flags the worker checks between reads. Listener
 * callbacks are posted to the main thread, and completion or error reaches the listener only while
 * the task is still mapped to its tag.
 */
package com.framework.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.framework.download.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 文件下载: 按 tag 管理, 先写入 "文件名.temp", 完成后改名; 回调都在主线程.
 * pause 保留已下部分(开启 databaseEnabled 时), 同一地址再次 start 时从断点续传; cancel 删除已下部分.
 */
public class DownloadManager {
    private static final String TEMP_SUFFIX = ".temp";
    private static volatile DownloadManager sInstance;
    private static DownloadConfig sConfig = DownloadConfig.newBuilder().build();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tag to current task; every access is synchronized on the map itself, because start runs on
     * the caller's thread while removeTask runs from main-thread callbacks.
     */
    private final Map<String, Task> mTasks = new HashMap<>();

    public static void initialize(Context context, DownloadConfig config) {
        sConfig = config == null ? DownloadConfig.newBuilder().build() : config;
    }

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 文件名取地址的最后一段.
     */
    public void start(String tag, String url, String dirPath, DownloadListener listener) {
        start(tag, fileNameOf(url), url, dirPath, null, null, listener);
    }

    public void start(String tag, String fileName, String url, String dirPath, String headerKey, String headerValue, DownloadListener listener) {
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = sConfig.getDefaultSavePath();
        }
        // A blank fileName also falls back to the URL's last segment; the temp file is this path
        // plus ".temp".
        Task task = new Task(tag, url, new File(dirPath, TextUtils.isEmpty(fileName) ? fileNameOf(url) : fileName), headerKey, headerValue, listener);
        synchronized (mTasks) {
            // A second start with the same tag replaces the earlier task, which is stopped as a
            // pause, so its temp file is kept and its listener gets onPause.
            Task old = mTasks.put(tag, task);
            if (old != null) {
                old.stop(false);
            }
        }
        // future is assigned only after the task is in the map, so a stop arriving before this
        // line finds future null and relies on the stopped flag, which run checks first.
        task.future = mExecutor.submit(task);
    }

    public static void pause(String tag) {
        Task task = getInstance().remove(tag);
        if (task != null) {
            // With databaseEnabled off, the temp file is deleted and the listener receives
            // onCancel instead of onPause.
            task.stop(!sConfig.isDatabaseEnabled());
        }
    }

    public static void cancel(String tag) {
        Task task = getInstance().remove(tag);
        if (task != null) {
            task.stop(true);
        }
    }

    public static void cancelAll() {
        DownloadManager manager = getInstance();
        synchronized (manager.mTasks) {
            for (Task task : manager.mTasks.values()) {
                task.stop(true);
            }
            manager.mTasks.clear();
        }
    }

    private Task remove(String tag) {
        synchronized (mTasks) {
            return mTasks.remove(tag);
        }
    }

    private boolean removeTask(Task task) {
        synchronized (mTasks) {
            // Identity check: a newer task under the same tag, or no entry at all after pause or
            // cancel, makes this return false, so the old task's result is dropped.
            if (mTasks.get(task.tag) != task) return false;
            mTasks.remove(task.tag);
            return true;
        }
    }

    private static String fileNameOf(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query != -1) path = path.substring(0, query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private class Task implements Runnable {
        final String tag;
        final String url;
        final File file;
        final File tempFile;
        final String headerKey;
        final String headerValue;
        final DownloadListener listener;
        Future<?> future;
        volatile boolean stopped;
        volatile boolean deleteTemp;

        Task(String tag, String url, File file, String headerKey, String headerValue, DownloadListener listener) {
            this.tag = tag;
            this.url = url;
            this.file = file;
            this.tempFile = new File(file.getPath() + TEMP_SUFFIX);
            this.headerKey = headerKey;
            this.headerValue = headerValue;
            this.listener = listener;
        }

        /**
         * Runs on the caller's thread: sets the flags the worker loop polls, cancels the future
         * without interrupting a running read, deletes the temp file on cancel and posts onCancel
         * or onPause.
         */
        void stop(final boolean cancel) {
            stopped = true;
            deleteTemp = cancel;
            if (future != null) {
                future.cancel(false);
            }
            if (cancel) {
                tempFile.delete();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (cancel) {
                        listener.onCancel();
                    } else {
                        listener.onPause();
                    }
                }
            });
        }

        @Override
        public void run() {
            // A task stopped while still queued returns at once; stop has already posted onPause
            // or onCancel.
            if (stopped) return;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartOrResume();
                }
            });
            HttpURLConnection connection = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("can't create " + dir);
                }
                long downloaded = tempFile.exists() ? tempFile.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(sConfig.getConnectTimeout());
                connection.setReadTimeout(sConfig.getReadTimeout());
                connection.setRequestProperty("User-Agent", sConfig.getUserAgent());
                if (!TextUtils.isEmpty(headerKey) && headerValue != null) {
                    connection.setRequestProperty(headerKey, headerValue);
                }
                if (downloaded > 0) {
                    // Asks for the rest of the file; e.g. 1000 bytes on disk sends "bytes=1000-".
                    connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    fail(new Error(true, false, "HTTP " + code));
                    return;
                }
                // Appending needs both a partial temp file and a 206 reply; a plain 200 means the
                // server sent the whole file, so the temp file is overwritten from byte 0.
                boolean append = downloaded > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) downloaded = 0;
                long length = connection.getContentLength();
                // With 206 the content length counts only the remaining bytes: 1000 on disk plus
                // 4000 sent gives total 5000; an unknown length (-1) gives 0.
                final long total = length < 0 ? 0 : length + downloaded;
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(tempFile, append)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // Checked once per chunk, so a pause or cancel takes effect after the next
                        // read returns; a cancel also deletes the temp file here, alongside the
                        // delete in stop.
                        if (stopped) {
                            if (deleteTemp) tempFile.delete();
                            return;
                        }
                        out.write(buffer, 0, len);
                        downloaded += len;
                        long now = System.currentTimeMillis();
                        // Limits progress to about one post per 100 ms; lastReport starting at 0
                        // makes the first chunk report at once.
                        if (now - lastReport > 100) {
                            lastReport = now;
                            final long current = downloaded;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(new Progress(current, total));
                                }
                            });
                        }
                    }
                }
                // A stop after the last read leaves the temp file in place instead of renaming it.
                if (stopped) return;
                // Parsed as (target exists and delete failed) or rename failed: an existing target
                // is removed first, and either failure becomes an IOException.
                if (file.exists() && !file.delete() || !tempFile.renameTo(file)) {
                    throw new IOException("can't rename to " + file);
                }
                final long current = downloaded;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(new Progress(current, total));
                        // The final progress report goes out either way, but completion is
                        // reported only when this task still owns its tag.
                        if (removeTask(Task.this)) {
                            listener.onDownloadComplete(file.getPath());
                        }
                    }
                });
            } catch (IOException e) {
                // Errors after a stop are dropped, as stop has already posted onPause or onCancel.
                if (!stopped) {
                    fail(new Error(false, true, e.getMessage()));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(final Error error) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (removeTask(Task.this)) {
                        listener.onError(error);
                    }
                }
            });
        }
    }
}
