/*
 * Builds a centered TextView to serve as the load-more footer and switches its text for the
 * normal, loading, no-more and failed states. Subclasses override single states to change the
 * wording.
 */
package com.vallevel.oa.widget.mainptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 默认的加载更多尾部：一行文字，显示加载中、没有更多、加载失败（点击重试）
 */
public class DefaultLoadMoreViewFooter {

    protected TextView mFooter;

    /**
     * create must run before any show method, since those methods write to the view it makes. The
     * retry listener fires on any click, whatever the state.
     */
    public View create(Context context, View.OnClickListener onRetry) {
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(0xFF999999);
        // Gives 14 dp of vertical padding, e.g. 28 px at density 2.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setOnClickListener(onRetry);
        showNormal();
        return mFooter;
    }

    public void showNormal() {
        mFooter.setText("点击加载更多");
    }

    public void showLoading() {
        mFooter.setText("正在加载...");
    }

    public void showNomore() {
        mFooter.setText("没有更多了");
    }

    public void showFail() {
        mFooter.setText("加载失败，点击重试");
    }
}
