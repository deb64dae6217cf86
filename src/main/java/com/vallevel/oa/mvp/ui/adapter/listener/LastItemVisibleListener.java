/*
 * Callback for when a RecyclerView shows its last item, given the list and that item's position.
 */
package com.vallevel.oa.mvp.ui.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滑到最后一项时回调
 */
public interface LastItemVisibleListener {
    void lastItemVisible(RecyclerView recyclerView, int lastItemPosition);
}
