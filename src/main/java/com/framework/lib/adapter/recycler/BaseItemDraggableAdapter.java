/*
 * Adds drag reordering on top of BaseQuickAdapter: the three onItemDrag methods turn adapter
 * positions into data indexes by subtracting the header row, move the dragged item within mData,
 * and forward the events to OnItemDragListener while dragging is enabled.
 */
package com.framework.lib.adapter.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 可长按拖动排序的列表: enableDragItem 后, 拖动交换数据中的位置并通知 OnItemDragListener.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private boolean itemDragEnabled;
    private ItemTouchHelper mItemTouchHelper;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        itemDragEnabled = true;
        // The helper is attached only if the adapter already knows its RecyclerView; passing the
        // same helper again does not attach it twice.
        if (mItemTouchHelper != itemTouchHelper) {
            mItemTouchHelper = itemTouchHelper;
            if (getRecyclerView() != null) {
                itemTouchHelper.attachToRecyclerView(getRecyclerView());
            }
        }
    }

    public void disableDragItem() {
        // Clears only the flag: listener calls stop, while the helper stays attached and
        // onItemDragMoving still moves data.
        itemDragEnabled = false;
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    private int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Adapter position minus the header row gives the data index, e.g. position 3 with a
        // header becomes index 2.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (inRange(from) && inRange(to)) {
            // Adjacent swaps shift the item one step at a time so the others keep their order:
            // moving index 1 to 3 in [a,b,c,d] gives [a,c,d,b].
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            // Notified with raw adapter positions, which include the header row.
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    private boolean inRange(int position) {
        return position >= 0 && position < mData.size();
    }
}
