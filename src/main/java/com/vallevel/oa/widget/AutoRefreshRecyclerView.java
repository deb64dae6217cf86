/*
 * Calls a LastItemVisibleListener when scrolling stops with the last adapter item on screen, which
 * callers can use to load more data. Every constructor installs one scroll listener. When that
 * listener sees the idle state, it asks the layout manager for the last visible position and
 * compares it with the item count minus one. Grid, linear and staggered-grid managers are handled,
 * and for staggered grids the largest position across all spans is used.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vallevel.oa.mvp.ui.adapter.listener.LastItemVisibleListener;

/**
 * 滑动到最后一个条目时回调的RecyclerView
 */
public class AutoRefreshRecyclerView extends RecyclerView {

    /**
     * Null by default, in which case the scroll listener returns at once.
     */
    private LastItemVisibleListener mLastItemVisibleListener;

    public AutoRefreshRecyclerView(Context context) {
        super(context);
        addOnScrollListener();
    }

    public AutoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener();
    }

    public AutoRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener();
    }

    public LastItemVisibleListener getLastItemVisibleListener() {
        return mLastItemVisibleListener;
    }

    public void setLastItemVisibleListener(LastItemVisibleListener lastItemVisibleListener) {
        this.mLastItemVisibleListener = lastItemVisibleListener;
    }

    /**
     * 自然滑动到底监听
     */
    private void addOnScrollListener() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            // 当不滚动时
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (mLastItemVisibleListener == null) {
                    return;
                }
                //获取最后一个显示的itemPosition
                int lastItemPosition = -1;
                // Only the idle state is checked, so the callback fires once per stop rather than
                // on every scrolled frame, and a stop short of the end does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    // GridLayoutManager is a subclass of LinearLayoutManager, so both branches
                    // make the same call.
                    if (layoutManager instanceof GridLayoutManager) {
                        // 通过LayoutManager找到当前显示的最后的item的position
                        lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastItemPosition = findMax(lastPositions);
                    }
                    // 判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        mLastItemVisibleListener.lastItemVisible(recyclerView, lastItemPosition);
                    }
                }
            }
        });
    }

    //找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Expects a non-empty array with one entry per span; for example, [7, 9, 8] gives 9.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
