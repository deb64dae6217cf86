/*
 * Drives an ItemTouchHelper for drag-to-reorder. A long press starts a drag only while the adapter
 * reports isItemDraggable, and swiping is off. Header, footer and empty rows cannot move. Grids
 * allow all four directions; other layout managers allow up and down. Drag start, each accepted
 * move and release are forwarded to the adapter's onItemDragStart, onItemDragMoving and
 * onItemDragEnd, in that order.
 */
package com.framework.lib.adapter.recycler.callback;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseItemDraggableAdapter;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;

/**
 * ItemTouchHelper 的回调: 适配器开启拖动时长按拖动, 移动交给适配器; 不支持滑动删除.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final BaseItemDraggableAdapter mAdapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper asks on each long press, so toggling draggable on the adapter takes
        // effect on the next press.
        return mAdapter.isItemDraggable();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW) {
            // Zero flags mean these rows can never be picked up.
            return makeMovementFlags(0, 0);
        }
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the drag ends the state becomes idle and viewHolder may be null, so only the start
        // of a drag is forwarded.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mAdapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true lets ItemTouchHelper call onMoved. Only rows of the same view type swap,
        // so dragging over a row of another type does nothing. Reordering of the data is left to
        // the adapter's onItemDragMoving.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag finishes or is cancelled, after the helper has reset the row's view,
        // so the adapter hears the end last.
        super.clearView(recyclerView, viewHolder);
        mAdapter.onItemDragEnd(viewHolder);
    }

    /**
     * Never reached, because swiping is disabled and the swipe flags are zero.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
