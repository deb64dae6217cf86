package com.tencent.smtt.export.external.extension.interfaces;

/** Stand-in for the X5 kernel's web view extension (Tencent X5, not served); WebView.getX5WebViewExtension() gives none. */
public interface IX5WebViewExtension {
    void setWebViewClientExtension(IX5WebViewClientExtension extension);
}
