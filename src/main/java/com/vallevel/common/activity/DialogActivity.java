/*
 * Hosts a full-screen WebviewWithProgress and loads the page named by the "url" extra. Back
 * presses go to the web view first, and the activity closes only when the web view does not handle
 * them.
 */
package com.vallevel.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.widget.WebviewWithProgress;

/**
 * 对话框样式的页面, 显示 extra "url" 的网页(PopWindow.showDialogActivity 打开)。
 */
public class DialogActivity extends Activity {

    private WebviewWithProgress mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebviewWithProgress(this);
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An absent or empty "url" leaves the view blank and loads nothing.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mWebView.back()) {
            super.onBackPressed();
        }
    }
}
