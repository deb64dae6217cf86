/*
 * Wraps another adapter and appends at most one footer view after its items. Positions below the
 * wrapped count go straight to the wrapped adapter, and the one extra position is the footer.
 * Because the footer comes last, change notices from the wrapped adapter are forwarded with
 * unchanged positions.
 */
package com.vallevel.oa.widget.mainptr.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给列表适配器加一个尾部视图（加载更多），其余位置交给被包的适配器
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The wrapped adapter must not use this value as a view type, or its items would be treated as
     * the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mAdapter;
    private View mFooter;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Forwards change, insert and remove notices so this adapter stays in step with the
        // wrapped one.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void setFooter(View footer) {
        mFooter = footer;
        // A full refresh is needed because the item count changes by one.
        notifyDataSetChanged();
    }

    public void removeFooter() {
        mFooter = null;
        notifyDataSetChanged();
    }

    public int getRealItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // One more than the wrapped count when a footer is set. For example, 10 items plus a
        // footer give 11, and position 10 is the footer.
        return mAdapter.getItemCount() + (mFooter == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooter != null && position == mAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same footer view is wrapped every time, so only one footer holder should exist
            // at a time.
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is never bound; its content is changed directly on the view.
        if (getItemViewType(position) != TYPE_FOOTER) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }
}
