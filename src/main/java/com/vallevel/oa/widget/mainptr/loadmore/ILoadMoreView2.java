/*
 * Defines a load-more footer that can be created, switched between states, shown or hidden, and
 * asked for its current status code.
 */
package com.vallevel.oa.widget.mainptr.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加载更多尾部，status 为 3 时没有更多
 */
public interface ILoadMoreView2 {
    int STATUS_NOMORE = 3;

    View createFooter(Context context, ViewGroup parent, View.OnClickListener onRetry);

    int getStatus();

    void showLoading();

    void showNoMore();

    void showFail();

    void setFooterVisibility(boolean visible);
}
