package com.lzy.okhttputils.request;

import okhttp3.Request;

/** Stand-in for com.lzy.okhttputils.request.GetRequest (not served): an HTTP GET. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void method(Request.Builder builder) {
        builder.get();
    }
}
