/*
 * Same layout-driven activity as BaseActivity2, except that the status bar is drawn white with
 * zero alpha and switched to light mode instead of the inherited dark mode.
 */
package com.vallevel.oa.activity;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.StatusBarUtil;

public abstract class BaseActivity3 extends BaseActivity2 {

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getStatusBarColor(), getStatusBarAlpha()); //设置app状态栏背景
        StatusBarUtil.setLightMode(this);     //设置app字体,图标白色
        StatusBarUtil.setRootView(this);        //视图上移
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.color_ffffff);
    }

    @Override
    protected int getStatusBarAlpha() {
        return 0;
    }
}
