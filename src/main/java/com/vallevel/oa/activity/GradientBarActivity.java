/*
 * Base for screens whose status bar is translucent, with the title bar padded down by the status
 * bar height so its content sits below it.
 */
package com.vallevel.oa.activity;

import com.vallevel.oa.utils.StatusBarUtil;

public abstract class GradientBarActivity extends BaseActivity2 {
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }
}
