package com.vallevel.oa.activity;

import com.vallevel.oa.utils.StatusBarUtil;

/**
 * A BaseActivity2 whose status bar takes the dark primary colour with light icons (the default
 * base switches the icons dark).
 */
public abstract class PrimaryDarkBarActivity extends BaseActivity2 {
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getStatusBarColor(), getStatusBarAlpha());
    }
}
