/*
 * Downloads a URL into a named file with OkHttp and reports progress, success or failure through
 * IDownLoadListener. downloadFile only queues the request and returns at once. Every listener call
 * then comes from OkHttp's callback thread, so a listener that touches the UI must pass the work
 * to its own thread.
 */
package com.vallevel.oa.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载工具类(注意：测试请至少使用 http:// 、 https:// 其中 之一开头)
 */
public class DownLoadUtil {

    /**
     * 下载文件
     */
    public static void downloadFile(String url,final String destFileDir, final String destFileName,final IDownLoadListener listener) {
        // A new client is built for each download, so no connection pool or settings are shared
        // between calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the call asynchronously, and one of onFailure or onResponse follows.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure covers transport errors such as no connection or a timeout. HTTP error
                // codes arrive in onResponse instead.
                if (listener!=null){
                    listener.downloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, takes the failure branch with the reason phrase as the message.
                    if(response.code()==200){
                        is = response.body().byteStream();
                        // contentLength is -1 when the server sends no length, and that value is
                        // passed unchanged as the total to every progress call.
                        long total = response.body().contentLength();
                        if (!new File(destFileDir).exists()){
                            new File(destFileDir).mkdir();
                        }
                        File file = new File(destFileDir, destFileName);
                        // An existing file of that name is deleted first. A directory with that
                        // name is left alone, and opening the stream on it then throws into the
                        // catch below.
                        if (file.exists()&&file.isFile()){
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        // Each read returns up to 2048 bytes and sum is cumulative. So a
                        // 10,000-byte body whose reads fill the buffer reports 2048, 4096, 6144,
                        // 8192 and then 10,000, each against the same total.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (listener!=null){
                                listener.downloadProgress(sum,total);
                            }
                        }
                        fos.flush();
                        //下载完成
                        if (listener!=null){
                            listener.downloadSucceed();
                        }
                    }else {
                        // The body stream is never opened on this path, so the body is closed here
                        // to release the connection.
                        response.body().close();
                        //下载失败
                        if (listener!=null){
                            listener.downloadFailed(new Exception(response.message()));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or writing, including one thrown from a listener
                    // callback, becomes a downloadFailed call. So a downloadSucceed that throws is
                    // followed by downloadFailed.
                    e.printStackTrace();
                    if (listener!=null){
                        listener.downloadFailed(e);
                    }
                } finally {
                    // Close errors are swallowed separately, so a failing input close still lets
                    // the output stream be closed.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    //下载回调接口
    public interface IDownLoadListener{

        /**
         * 下载进度
         */
        void downloadProgress(long currentLength,long totalLength);

        /**
         * 下载成功
         */
        void downloadSucceed();

        /**
         * 下载失败
         */
        void downloadFailed(Exception e);

    }
}
