package com.tencent.smtt.sdk;

/** Stand-in for com.tencent.smtt.sdk.DownloadListener (Tencent X5, not served): a download the page starts. */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
