package com.tencent.smtt.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for com.tencent.smtt.sdk.WebViewCallbackClient (Tencent X5, not served): takes the web
 * view's touch and scroll events; each hands the event back through the WebView's super_* method.
 */
public interface WebViewCallbackClient {
    boolean onTouchEvent(MotionEvent event, View view);

    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view);

    void invalidate();

    void computeScroll(View view);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);

    void onScrollChanged(int x, int y, int oldx, int oldy, View view);

    boolean dispatchTouchEvent(MotionEvent ev, View view);

    boolean onInterceptTouchEvent(MotionEvent ev, View view);
}
