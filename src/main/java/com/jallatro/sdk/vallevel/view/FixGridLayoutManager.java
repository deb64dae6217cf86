/*
 * Grid layout manager that lets a layout pass end quietly on an IndexOutOfBoundsException instead
 * of crashing; any other exception still propagates.
 */
package com.jallatro.sdk.vallevel.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局管理器：数据在布局过程中被整体替换时，RecyclerView可能抛出IndexOutOfBoundsException
 * (Inconsistency detected)，这里吞掉该异常，下一次布局时按新数据重新排列。
 */
public class FixGridLayoutManager extends GridLayoutManager {

    /**
     * With this constructor, spanCount is the number of columns in a vertical grid.
     */
    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
