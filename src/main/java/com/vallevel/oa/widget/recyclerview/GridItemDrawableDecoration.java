/*
 * Reserves gaps around grid cells in getItemOffsets and paints the divider drawable into those
 * same gaps in onDraw, under the items. Both methods work out a cell's column and row from its
 * adapter position and the grid's span count, so they assume every item takes one span.
 */
package com.vallevel.oa.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每格右侧与下方画 size 像素宽的 drawable，includeEdge 时最外一圈也画。
 */
public class GridItemDrawableDecoration extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final boolean mIncludeEdge;
    private final Drawable mDivider;

    public GridItemDrawableDecoration(int size, boolean includeEdge, Drawable divider) {
        mSize = size;
        mIncludeEdge = includeEdge;
        mDivider = divider;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager other than a grid is treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        // Example with 3 spans: positions 2, 5 and 8 are last in their row.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // Left and top gaps exist only on the first column and first row when edges are on. The
        // right gap is dropped only on the last column without edges, and the bottom gap is always
        // set. Example with 3 spans and no edges: position 4 gets (0, 0, size, size) and position
        // 5 gets (0, 0, 0, size).
        outRect.set(mIncludeEdge && position % spanCount == 0 ? mSize : 0,
                mIncludeEdge && position < spanCount ? mSize : 0,
                lastColumn && !mIncludeEdge ? 0 : mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs to right + size so it also fills the corner where the bottom
            // and right gaps meet.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize);
            mDivider.draw(c);
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom());
            mDivider.draw(c);
            if (mIncludeEdge) {
                int position = parent.getChildAdapterPosition(child);
                int spanCount = spanCount(parent);
                if (position % spanCount == 0) {
                    // The left edge strip reaches bottom + size to cover the corner below the
                    // cell.
                    mDivider.setBounds(child.getLeft() - mSize, child.getTop(), child.getLeft(), child.getBottom() + mSize);
                    mDivider.draw(c);
                }
                if (position < spanCount) {
                    // The top edge strip spans from left - size to right + size, covering both top
                    // corners.
                    mDivider.setBounds(child.getLeft() - mSize, child.getTop() - mSize, child.getRight() + mSize, child.getTop());
                    mDivider.draw(c);
                }
            }
        }
    }
}
