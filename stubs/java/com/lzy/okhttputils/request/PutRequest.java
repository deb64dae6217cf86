package com.lzy.okhttputils.request;

import okhttp3.Request;

/** Stand-in for com.lzy.okhttputils.request.PutRequest (not served): an HTTP PUT. */
public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.put(body());
    }
}
