/*
 * Uses the activity_webview3 layout with a translucent status bar, and pads the ll_top view by the
 * status bar height so the header sits below the status bar.
 */
package com.vallevel.oa.activity;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.StatusBarUtil;

public class WebViewActivity3 extends WebViewActivity2 {
    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.ll_top).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview3;
    }
}
