package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for com.lzy.okhttputils.request.BaseRequest (not served): a request being built, sent
 * through okhttp3 by execute.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** Sets the method (and body) on the builder. */
    protected abstract void method(Request.Builder builder);

    private Call newCall() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        OkHttpUtils.getInstance().getCommonHeaders().applyTo(builder);
        headers.applyTo(builder);
        method(builder);
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build());
    }

    /** Sends the request on the calling thread and returns the raw response. */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /** Sends the request in the background; the callback gets the parsed answer on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every non-2xx answer is an error here; OkHttpUtils counts only 404 and 5xx as
                // errors and parses the rest.
                if (!response.isSuccessful()) {
                    fail(callback, call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T data;
                try {
                    data = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    fail(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(false, data, call.request(), response);
                        callback.onAfter(false, data, call, response, null);
                    }
                });
            }
        });
    }

    private static <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        if (response != null) response.close();
        deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
            }
        });
    }

    /** A cancelled call (its screen is gone) hears nothing more. */
    private static void deliver(final Call call, final Runnable runnable) {
        if (call.isCanceled()) return;
        OkHttpUtils.getInstance().deliver(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) runnable.run();
            }
        });
    }
}
