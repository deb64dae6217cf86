/*
 * Loads a fixed offline periodic task list page into the inherited web view, using its own layout.
 * It exposes a JavaScript bridge whose showEmpty call switches the fragment to its blank page.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.webkit.JavascriptInterface;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.FragmentWebView;
import com.vallevel.oa.widget.webview.ProgressWebView;

/**
 * @desc: 计划性离线任务列表
 */
public class FragmentPeriodTaskListOffline extends FragmentWebView {

    @Override
    protected ProgressWebView.AndroidJS getJavascriptInterface() {
        return new ProgressWebView.AndroidJS(mActivity) {
            // Since API 17, only methods marked @JavascriptInterface can be called from page
            // script, so showEmpty would not be reachable without this annotation.
            @JavascriptInterface
            public void showEmpty() {
                showBlankPagePage();
            }
        };
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_webview_task_offline;
    }

    @Override
    protected String getUrl() {
        return "https://m.company.example/home/st_app_web/index.html#/period/offlineTaskList";
    }

}
