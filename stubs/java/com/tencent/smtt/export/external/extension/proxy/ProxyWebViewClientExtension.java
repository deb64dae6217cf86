/*
 * X5's version passes each hook on to the kernel's own extension, so super calls do the default
 * handling; here hooks do nothing and boolean ones return false.
 */
package com.tencent.smtt.export.external.extension.proxy;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** Stand-in for the X5 kernel's client extension base (Tencent X5, not served): every hook does nothing. */
public class ProxyWebViewClientExtension implements IX5WebViewClientExtension {

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return false;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return false;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy, View view) {
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
    }

    @Override
    public void computeScroll(View view) {
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void onResponseReceived(WebResourceRequest request, WebResourceResponse response, int errorCode) {
    }

    @Override
    public boolean notifyAutoAudioPlay(String url, JsResult result) {
        return false;
    }

    @Override
    public void onReceivedViewSource(String source) {
    }
}
