package com.lzy.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.lzy.okhttputils.request.PutRequest;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkHttpUtils helper (com.lzy.okhttputils, not served by any registry): the members
 * the app calls. Requests go out through one okhttp3 client; callbacks run on the main thread.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private volatile OkHttpClient mClient = new OkHttpClient();
    private final HttpHeaders mCommonHeaders = new HttpHeaders();

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) sInstance = new OkHttpUtils();
            }
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Every later request goes through the interceptor too. */
    public OkHttpUtils addInterceptor(Interceptor interceptor) {
        mClient = mClient.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    /** Runs the runnable on the main thread. */
    public void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Headers sent with every request; a request's own headers win. */
    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    /** Cancels every queued and running call made with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
