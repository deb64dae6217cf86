/*
 * Gives each grid cell left, right, top and bottom offsets so that spanCount columns are separated
 * by spacing. With includeEdge the outer border gets spacing as well; without it the outer sides
 * get none.
 */
package com.yongchun.library.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距分隔：spanCount列，每格之间spacing像素，includeEdge时四周也留间距。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // The edges are spread across columns so every gap and both outer sides come to
            // spacing. With spanCount 3 and spacing 30, lefts are 30, 20, 10 and rights 10, 20,
            // 30, so each gap is 10+20 or 20+10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // With edges only the first row gets a top offset, and every row gets a bottom one, so
            // rows are also separated by exactly spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the outer sides get 0 and each inner gap still comes to spacing. With
            // 3 columns and 30, lefts are 0, 10, 20 and rights 20, 10, 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Here every row but the first gets a top offset instead, so there is no space above
            // the first row or below the last.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
