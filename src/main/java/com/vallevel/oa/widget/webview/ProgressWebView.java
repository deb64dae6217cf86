/*
 * Extends the SDK WebView with a thin horizontal progress bar, added as a child along its top. Web
 * clients drive the bar through setProgress. AndroidJS is a base class for objects exposed to page
 * scripts and holds the hosting Activity for its subclasses.
 */
package com.vallevel.oa.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带加载进度条的网页视图
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // The bar's height is 3 dp converted to pixels with the screen density, e.g. 9 px at
        // density 3.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /** 停止加载(X5 的 WebView 有此方法, 这里交给内部的网页视图) */
    public void stopLoading() {
        getView().stopLoading();
    }

    /**
     * 加载进度 0~100，加载完隐藏进度条
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // Values of 100 or more hide the bar and anything lower shows it, so a new load that
        // reports 0 brings it back.
        mProgressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    /**
     * 网页可调用的本地方法（注入名 vallevel），子类加 @JavascriptInterface 方法
     */
    public static class AndroidJS {
        protected Activity mActivity;

        public AndroidJS(Activity activity) {
            mActivity = activity;
        }
    }
}
