package com.lzy.okhttputils.request;

import okhttp3.Request;

/** Stand-in for com.lzy.okhttputils.request.PostRequest (not served): an HTTP POST. */
public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.post(body());
    }
}
