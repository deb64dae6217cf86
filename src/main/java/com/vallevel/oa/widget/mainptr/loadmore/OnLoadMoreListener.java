/*
 * Receives the request for more items that PtrFrameLayout's startLoadMore makes.
 */
package com.vallevel.oa.widget.mainptr.loadmore;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    void loadMore();
}
