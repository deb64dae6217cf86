/*
 * Adds a numeric status to the default footer, so callers using ILoadMoreView2 can read which
 * state is shown. Each show method it overrides records its code before changing the text.
 */
package com.vallevel.oa.widget.mainptr.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带状态的默认尾部：0 可加载、1 加载中、2 失败、3 没有更多
 */
public class DefaultLoadMoreViewFooter2 extends DefaultLoadMoreViewFooter implements ILoadMoreView2 {

    private int mStatus;

    @Override
    public View createFooter(Context context, ViewGroup parent, View.OnClickListener onRetry) {
        // The parent is not used; the footer is built as in the base class.
        return create(context, onRetry);
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public void showNormal() {
        mStatus = 0;
        super.showNormal();
    }

    @Override
    public void showLoading() {
        mStatus = 1;
        super.showLoading();
    }

    @Override
    public void showFail() {
        mStatus = 2;
        super.showFail();
    }

    @Override
    public void showNoMore() {
        mStatus = STATUS_NOMORE;
        // Calls the inherited no-more text method. Calling showNomore directly changes only the
        // text and leaves the status as it was.
        showNomore();
    }

    @Override
    public void setFooterVisibility(boolean visible) {
        mFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
