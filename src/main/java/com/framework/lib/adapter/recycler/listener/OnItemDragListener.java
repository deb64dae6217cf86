/*
 * Callbacks for drag-to-reorder: start and end carry one position, and each step carries the
 * source and target positions.
 */
package com.framework.lib.adapter.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖动排序的回调.
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
