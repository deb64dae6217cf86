package com.tencent.smtt.export.external.interfaces;

import java.util.Map;

/** Stand-in for the X5 kernel's WebResourceResponse (Tencent X5, not served). */
public class WebResourceResponse {

    private final Map<String, String> responseHeaders;

    public WebResourceResponse(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
