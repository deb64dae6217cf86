/*
 * A RecyclerView whose items the user reorders by long-pressing and dragging. A long press
 * reported by OnRecyclerItemClickListener starts an ItemTouchHelper drag and vibrates briefly. As
 * the item passes others, the adapter's data list is reordered in place and the adapter is told of
 * the move. When the drag ends, item backgrounds are reset and the listener's dragEnd fires if the
 * item's position changed. The adapter must be supplied through setDragAdapter, because the move
 * callback reorders that adapter's data; swiping is never enabled.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.recyclerview.OnRecyclerItemClickListener;

import java.util.Collections;
import java.util.List;

public class DragRecyclerView extends RecyclerView {
    private static final String TAG = "DragRecyclerView";
    private static final int MODULE_COLUMN = 4;
    private BaseQuickAdapter mBaseAdapter;
    private Context mContext;
    private OnDragItemChangedListener mOnDragItemChangedListener;

    public DragRecyclerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        addItemTouchHelper(this);
    }

    /**
     * Keeps the adapter so onMove can reach its data list, and installs it as this view's adapter.
     */
    public void setDragAdapter(BaseQuickAdapter baseAdapter){
        this.mBaseAdapter = baseAdapter;
        this.setAdapter(mBaseAdapter);
    }

    public void setOnDragItemChangedListener(OnDragItemChangedListener listener){
        mOnDragItemChangedListener = listener;
    }

    /**
     * Field initialisers run before the constructor body, so this helper already exists when init
     * attaches it.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Adapter position of the item when its drag began, compared in clearView to decide
        // whether to report a change.
        private int mOriginPosition = 0;
        @Override
        public boolean isLongPressDragEnabled() {
            // Built-in long-press dragging is off because drags are started explicitly from
            // onItemLongClick.
            return false;
        }

        /**
         * 指定可以拖出方向
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // 这里是表格拖动，设置为4个方向的拖动
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                // 这里是列表拖动，只能向上，向下拖动
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        /**
         * 当item被拖出时 取消选中item的背景
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only the currently laid-out children are reset; the view holders of off-screen items
            // are not visited.
            final int childCount = layoutManager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = layoutManager.getChildAt(i);
                // Clears the highlight that onSelectedChanged put on the dragged item by giving
                // every visible child a transparent background.
                recyclerView.getChildViewHolder(childAt).itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }

            /**
             * 这里判断RecyclerView拖动前后位置是否变化，有变化通知监听
             */
            if (viewHolder.getAdapterPosition() != mOriginPosition && mOnDragItemChangedListener!=null){
                mOnDragItemChangedListener.dragEnd();
            }
        }

        /**
         * 当拖动时会回调该方法，我们需要在该方法中交换Adapter中的数据顺序
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The data list is modified directly, so the adapter and any caller holding this list
            // see the new order.
            List items =  mBaseAdapter.getData();

            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position

            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // Adjacent swaps carry the item one step at a time. Moving from 1 to 3 swaps 1 and 2,
            // then 2 and 3, so the item ends at 3 and the two items it passed shift up one place
            // each.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // Only a move is reported, so the adapter animates the item rather than rebinding the
            // whole list.
            mBaseAdapter.notifyItemMoved(fromPosition, toPosition);
            Log.e(TAG, "" + fromPosition + "  --> " + toPosition);
            return true;
        }

        /**
         * 当长按选中item的时候被回调，给选中item加背景
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The idle state is reported at the end of a drag with no active holder, so the
            // highlight and start position are set only when a drag begins.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_item_module_moving);
                mOriginPosition = viewHolder.getAdapterPosition();
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // Any item may be a drop target, in every column of the grid.
            return true;
        }

    });

    private void addItemTouchHelper(DragRecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();//得到child的position
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The drag is started by hand, because long-press dragging in the callback is
                // disabled.
                mItemTouchHelper.startDrag(vh);
                Vibrator vit = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vit.vibrate(70);
            }
        });
        // Attaching the helper makes it start handling touches and calling the callback above for
        // this view.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public interface OnDragItemChangedListener {
        void dragEnd();
    }
}
