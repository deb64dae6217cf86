/*
 * For rows stacked vertically: reserves getDividerSize pixels below each row and draws across the
 * RecyclerView between its left and right padding, narrowed per position by an optional
 * MarginProvider. The top edge follows the row's bottom margin and translationY, so the divider
 * moves with animated rows.
 */
package com.framework.lib.adapter.recycler.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的横分隔线, 画在每行下方; 左右留白由 margin 或 MarginProvider 决定.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    /**
     * Null means no inset on either side.
     */
    private final MarginProvider mMarginProvider;

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mMarginProvider = builder.mMarginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + leftMargin(position, parent);
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin(position, parent);
        // Example: child bottom 200, bottomMargin 8, translationY 0 and size 2 give a divider from
        // 208 to 210.
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        return new Rect(left, top, right, top + getDividerSize());
    }

    private int leftMargin(int position, RecyclerView parent) {
        return mMarginProvider == null ? 0 : mMarginProvider.dividerLeftMargin(position, parent);
    }

    private int rightMargin(int position, RecyclerView parent) {
        return mMarginProvider == null ? 0 : mMarginProvider.dividerRightMargin(position, parent);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Space is reserved only below the row, matching where getDividerBound draws.
        outRect.set(0, 0, 0, getDividerSize());
    }

    @Override
    protected int getIntrinsicSize() {
        // The height matters here since the divider is a horizontal strip; a ColorDrawable reports
        // -1, so the 2 px fallback applies.
        return mDrawable.getIntrinsicHeight();
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private MarginProvider mMarginProvider;

        public Builder(Context context) {
            super(context);
        }

        public Builder marginProvider(MarginProvider provider) {
            mMarginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
