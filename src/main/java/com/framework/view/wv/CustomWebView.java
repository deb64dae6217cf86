/*
 * WebView with JavaScript and DOM storage on, which passes its page-load, error, alert, progress
 * and title callbacks to one WebViewHandlerListener. The listener is read each time a callback
 * fires, so it can be set or replaced after construction. Without a listener, most events are
 * dropped, and the two callbacks that return a value use the platform default. setCookies copies
 * login cookies into the shared CookieManager.
 */
package com.framework.view.wv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import okhttp3.Cookie;

/**
 * 网页控件：把页面的加载过程转给WebViewHandlerListener
 */
public class CustomWebView extends WebView {

    /**
     * Implementations receive every event; both onReceivedError forms are forwarded exactly as the
     * platform delivers them.
     */
    public interface WebViewHandlerListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);
    }

    private WebViewHandlerListener mListener;

    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the url itself; the platform
                // default lets the load go ahead.
                return mListener != null ? mListener.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) mListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) mListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mListener != null) mListener.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null) mListener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (mListener != null) mListener.onReceivedHttpError(view, request, errorResponse);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView the alert is handled, and the listener must
                // then confirm or cancel the JsResult; the default shows the platform dialog.
                return mListener != null ? mListener.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mListener != null) mListener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mListener != null) mListener.onReceivedTitle(view, title);
            }
        });
    }

    public void setWebViewHandlerListener(WebViewHandlerListener listener) {
        mListener = listener;
    }

    /**
     * 把登录的cookie带到网页
     */
    public void setCookies(List<Cookie> cookies, String host) {
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is one store for the whole app, so this turns cookie acceptance on for
        // every WebView.
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            // Only name and value are written, so domain, path and expiry from the Cookie are not
            // carried over; host is the URL they are stored under.
            cookieManager.setCookie(host, cookie.name() + "=" + cookie.value());
        }
        // Writes the store to disk now rather than waiting for the platform to do so.
        cookieManager.flush();
    }
}
