package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for com.tencent.smtt.sdk.WebViewClient (Tencent X5, not served): the page events the
 * stand-in WebView hands on from the system web view. Defaults: the web view loads every URL itself.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }
}
