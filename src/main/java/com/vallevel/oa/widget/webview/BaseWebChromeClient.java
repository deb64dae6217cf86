/*
 * Passes each page-load progress value to ProgressWebView.setProgress, which moves the top bar and
 * hides it at 100.
 */
package com.vallevel.oa.widget.webview;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把加载进度显示到 ProgressWebView 的进度条
 */
public class BaseWebChromeClient extends WebChromeClient {

    protected ProgressWebView mWebView;

    public BaseWebChromeClient(ProgressWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mWebView.setProgress(newProgress);
    }
}
