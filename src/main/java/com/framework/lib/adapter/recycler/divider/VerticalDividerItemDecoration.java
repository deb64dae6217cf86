/*
 * For items laid out side by side: reserves getDividerSize pixels to the right of each item and
 * draws a vertical strip from the item's top to its bottom, shortened by the same margin at both
 * ends.
 */
package com.framework.lib.adapter.recycler.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的竖分隔线(或图片), 画在每项右侧, 上下各留 margin.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    /**
     * Applied equally at top and bottom; zero when marginResId was never called.
     */
    private final int mMargin;

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
        mMargin = builder.mMargin;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: child top 0, bottom 100 and margin 10 give a strip from 10 to 90.
        int top = child.getTop() + mMargin;
        int bottom = child.getBottom() - mMargin;
        // Adds translationX so the divider follows an item while it animates sideways.
        int left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
        return new Rect(left, top, left + getDividerSize(), bottom);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Space is reserved only on the right, where getDividerBound draws.
        outRect.set(0, 0, getDividerSize(), 0);
    }

    @Override
    protected int getIntrinsicSize() {
        // The width matters here since the divider is a vertical strip.
        return mDrawable.getIntrinsicWidth();
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int mMargin;

        public Builder(Context context) {
            super(context);
        }

        public Builder marginResId(int marginId) {
            mMargin = mContext.getResources().getDimensionPixelSize(marginId);
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
