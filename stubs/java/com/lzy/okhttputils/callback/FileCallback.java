package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Stand-in for com.lzy.okhttputils.callback.FileCallback (not served): writes the response body to
 * destFileDir/destFileName, reporting downloadProgress on the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long start = System.currentTimeMillis();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final long current = sum;
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                final long speed = current * 1000 / elapsed;
                OkHttpUtils.getInstance().deliver(new Runnable() {
                    @Override
                    public void run() {
                        float progress = total > 0 ? current * 1.0f / total : 0;
                        downloadProgress(current, total, progress, speed);
                    }
                });
            }
            out.flush();
        }
        if (total <= 0) {
            // length unknown until the end: report the whole once it is in
            final long size = sum;
            OkHttpUtils.getInstance().deliver(new Runnable() {
                @Override
                public void run() {
                    downloadProgress(size, size, 1f, 0);
                }
            });
        }
        return file;
    }
}
