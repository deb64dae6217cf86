/*
 * Supplies a ScrollView as the inner view of the pull-to-refresh base, routes every child added to
 * this view into that ScrollView, and reports the vertical scroll offset to an optional listener.
 * The ScrollView measures its child with no height limit, and the two edge checks compare the
 * scroll offset with zero and with the child's overflow height.
 */
package com.vallevel.oa.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView。布局里写在它里面的一个子视图放进 ScrollView；滚动时通知 ScrollViewListener
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface ScrollViewListener {
        void onScrollChanged(int scrollY);
    }

    private ScrollViewListener mScrollViewListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // super runs first so the ScrollView finishes its own scroll handling before the
                // listener sees t, the new vertical offset in pixels.
                super.onScrollChanged(l, t, oldl, oldt);
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollChanged(t);
                }
            }

            /**
             * 内容高度不设上限，也不带本视图剩下的高度（如 NestedScrollView）：否则里面的 RecyclerView 只排到这个高度为止的行
             */
            @Override
            protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
                // Width keeps the parent's spec; height becomes UNSPECIFIED with nothing used, so
                // the child takes its full content height.
                super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        };
    }

    /**
     * 布局填充时加入的子视图放进 ScrollView
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The given index and params are dropped, so the child always gets full width and its
        // content height. A platform ScrollView holds a single child and throws when a second is
        // added.
        getRefreshableView().addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // Example: a 1500 px child in a 600 px view is at its end once scrollY reaches 900; a
        // child shorter than the view makes the right side negative, so it is always at its end,
        // and no child also counts.
        return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }
}
