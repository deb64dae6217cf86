package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in for com.lzy.okhttputils.request.BaseBodyRequest (not served): a request with a body. */
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestBody body;

    public BaseBodyRequest(String url) {
        super(url);
    }

    /** The body is this JSON text. */
    @SuppressWarnings("unchecked")
    public R postJson(String json) {
        body = RequestBody.create(JSON, json);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R requestBody(RequestBody requestBody) {
        body = requestBody;
        return (R) this;
    }

    /**
     * With no body set, an empty one goes out; OkHttpUtils builds one from params.
     */
    protected RequestBody body() {
        return body != null ? body : RequestBody.create(null, new byte[0]);
    }
}
