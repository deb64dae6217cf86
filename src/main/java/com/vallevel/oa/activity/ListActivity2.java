/*
 * A list screen with its own layout that draws under a translucent status bar. It pads the title
 * bar down by the status bar height so the title bar's content stays below the status bar.
 */
package com.vallevel.oa.activity;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.StatusBarUtil;

public abstract class ListActivity2<T> extends ListActivity<T> {

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_list3;
    }
}
