/*
 * Shows a web page in a Tencent X5 web view and takes over the view's touch and scroll callbacks.
 * Two hooks are installed in initViews: the plain WebViewCallbackClient and, when the X5 core
 * offers one, a client extension. Each touch and scroll override of the extension forwards to the
 * same CallbackClient, so both paths end in one place. CallbackClient hands every event back to
 * the web view's super_ methods, which keeps the default behaviour and leaves a single spot to
 * change it. The progress bar's position is sampled into two shared arrays at setup and again on
 * every over-scroll.
 */
package com.vallevel.oa.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewCallbackClient;

import java.util.Map;

public class ReportWebViewActivity2 extends WebViewActivity {

    PtrClassicFrameLayout pcfLayout;

    /**
     * Progress bar position as x then y on screen; location2 holds the same point in window
     * coordinates. Both are rewritten by initViews and by each over-scroll.
     */
    int[] location = new int[2];
    int[] location2 = new int[2];


    @Override
    protected void initViews() {
        // The parent's setup runs before the web view is configured here.
        super.initViews();
        mWebView.setWebViewCallbackClient(mCallbackClient);
        // The extension is fetched and null-checked here; when it is null, only the callback
        // client set above receives the events.
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setWebViewClientExtension(mWebViewClientExtension);
        }


        mWebView.getProgressBar().getLocationOnScreen(location);
        mWebView.getProgressBar().getLocationInWindow(location2);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_sheet_webview_refresh;
    }


    private CallbackClient mCallbackClient = new CallbackClient();
    /**
     * Proxy extension whose touch and scroll overrides each pass the event on to mCallbackClient,
     * so this path and the callback client path behave the same; the other overrides are handled
     * here directly.
     */
    private IX5WebViewClientExtension mWebViewClientExtension = new ProxyWebViewClientExtension() {
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent, View view) {
            return mCallbackClient.onTouchEvent(motionEvent,view);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent, View view) {
            return mCallbackClient.onInterceptTouchEvent(motionEvent,view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionEvent, View view) {
            return mCallbackClient.dispatchTouchEvent(motionEvent,view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return mCallbackClient.overScrollBy(deltaX,deltaY,scrollX,scrollY,scrollRangeX,scrollRangeY,maxOverScrollX,maxOverScrollY,isTouchEvent,view);
        }

        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy, View view) {
            mCallbackClient.onScrollChanged(x, y, oldx, oldy,view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            mCallbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY,view);
        }

        @Override
        public void computeScroll(View view) {
            mCallbackClient.computeScroll(view);
        }

        @Override
        public void invalidate() {

        }

        @Override
        public void onResponseReceived(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, int i) {
            // Keeps the proxy's default response handling before the headers are read.
            super.onResponseReceived(webResourceRequest, webResourceResponse, i);

            if (webResourceRequest!=null){
                Map<String,String> map =  webResourceRequest.getRequestHeaders();
                if (map!=null){
                    for (Map.Entry<String,String> entry:map.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                    }
                }

            }

            if (webResourceResponse!=null){

                Map<String,String> map =  webResourceResponse.getResponseHeaders();
                if (map!=null){
                    for (Map.Entry<String,String> entry:map.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                    }
                }
            }
        }

        // Returns true for every call without looking at the string or the JsResult.
        @Override
        public boolean notifyAutoAudioPlay(String s, JsResult jsResult) {
            return true;
        }

        @Override
        public void onReceivedViewSource(String s) {

        }
    };


    /**
     * Implements each callback by calling the matching super_ method on mWebView, which runs the
     * view's built-in handling; the View argument is not used.
     */
    class CallbackClient implements WebViewCallbackClient {

        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return mWebView.super_onTouchEvent(event);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {

            // Samples the progress bar's current screen and window position into the shared arrays
            // before the scroll is applied.
            mWebView.getProgressBar().getLocationOnScreen(location);
            mWebView.getProgressBar().getLocationInWindow(location2);

            // Following the contract of Android's View.overScrollBy, the result is true when the
            // scroll was clamped at an over-scroll boundary on either axis, and it is passed back
            // unchanged to the caller.
            boolean result =  mWebView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            Log.e("0705","overScrollBy "+result);


            return result;

        }

        @Override
        public void invalidate() {

        }

        @Override
        public void computeScroll(View view) {
            mWebView.super_computeScroll();
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            mWebView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy, View view) {
            mWebView.super_onScrollChanged(x, y, oldx, oldy);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev, View view) {
            return mWebView.super_dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
            return mWebView.super_onInterceptTouchEvent(ev);
        }
    };
}
