/*
 * Keeps http and https navigation inside the same web view and resets the progress bar when a page
 * starts loading.
 */
package com.vallevel.oa.widget.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页在当前视图内打开，开始加载时显示进度条
 */
public class BaseWebClient extends WebViewClient {

    protected ProgressWebView mWebView;

    public BaseWebClient(ProgressWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        // Any other scheme returns false and is left to the web view's default handling.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Zero makes the bar visible again, since setProgress shows it for values below 100.
        mWebView.setProgress(0);
    }
}
