/*
 * Puts a divider after each row except the last, using a drawable or a solid color. Subclasses
 * choose the orientation by giving the divider's bounds, the space to reserve and the drawable's
 * own size. getItemOffsets reserves the space and onDraw paints into it. Both ask isHidden first,
 * so a hidden divider gets neither space nor paint.
 */
package com.framework.lib.adapter.recycler.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 行间分隔线: 颜色或图片, 粗细, 按行隐藏. 最后一行之后不画.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Built once. It is a ColorDrawable of the builder color when no drawable was set.
     */
    protected final Drawable mDrawable;
    /**
     * Zero when sizeResId was never called, which makes getDividerSize fall back.
     */
    protected final int mSize;
    protected final VisibilityProvider mVisibilityProvider;

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected FlexibleDividerDecoration(Builder builder) {
        // A drawable, if set, wins over the color.
        mDrawable = builder.mDrawable != null ? builder.mDrawable : new ColorDrawable(builder.mColor);
        mSize = builder.mSize;
        mVisibilityProvider = builder.mVisibilityProvider;
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * Order: builder size, then the drawable's own size, then 2 px. Example: no sizeResId and a
     * ColorDrawable, whose intrinsic size is -1, gives 2.
     */
    protected int getDividerSize() {
        if (mSize > 0) return mSize;
        int intrinsic = getIntrinsicSize();
        return intrinsic > 0 ? intrinsic : 2;
    }

    protected abstract int getIntrinsicSize();

    /**
     * Hidden when position is negative (a view with no adapter position), when there is no
     * adapter, or for the last adapter item. Example: with 5 items, position 4 has no divider. The
     * count includes every adapter item, not only data rows.
     */
    private boolean isHidden(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null || position >= adapter.getItemCount() - 1) return true;
        return mVisibilityProvider != null && mVisibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are visited, so off-screen rows cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isHidden(position, parent)) continue;
            Rect bounds = getDividerBound(position, parent, child);
            mDrawable.setBounds(bounds);
            mDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isHidden(position, parent)) {
            // Zero space so a hidden divider leaves no gap.
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        private Drawable mDrawable;
        /**
         * Used only when drawable is never called.
         */
        private int mColor = Color.parseColor("#e0e0e0");
        private int mSize;
        private VisibilityProvider mVisibilityProvider;

        public Builder(Context context) {
            mContext = context;
        }

        public T colorResId(int colorId) {
            // Resolved at once through the builder's context.
            mColor = ContextCompat.getColor(mContext, colorId);
            return (T) this;
        }

        public T drawable(int drawableId) {
            mDrawable = ContextCompat.getDrawable(mContext, drawableId);
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            // Converts the dimension to whole pixels when called.
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return (T) this;
        }
    }
}
