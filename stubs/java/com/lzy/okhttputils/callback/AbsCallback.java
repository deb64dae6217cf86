package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for com.lzy.okhttputils.callback.AbsCallback (not served). parseNetworkResponse runs on the
 * network thread; the other methods run on the main thread. isFromCache is always false: nothing is
 * cached.
 */
public abstract class AbsCallback<T> {

    /** Before the request is sent, on the caller's thread. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns a successful (2xx) response into the result handed to onResponse. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    /** Network failure, a non-2xx answer (response set) or a failed parse. */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** After onResponse or onError. */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }

    /** progress is 0..1; networkSpeed in bytes a second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
