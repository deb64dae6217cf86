/*
 * Keeps the default footer but shows a different end-of-list text when nothing more is left.
 */
package com.vallevel.oa.widget.mainptr.loadmore;

/**
 * PtrClassicFrameLayoutX 的加载更多尾部
 */
public class DefaultLoadMoreViewFooterX extends DefaultLoadMoreViewFooter {
    @Override
    public void showNomore() {
        mFooter.setText("—— 已经到底了 ——");
    }
}
