/*
 * Detects single taps on rows with a GestureDetector fed from onInterceptTouchEvent and reports
 * them as data indexes. It never claims the touch stream, so scrolling and the rows' own child
 * views keep working. Taps outside any row, on headers or footers, or with an adapter that is not
 * a BaseQuickAdapter are ignored.
 */
package com.framework.lib.adapter.recycler.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;

/**
 * 以 RecyclerView.addOnItemTouchListener 注册的行点击监听; position 为数据下标.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Created on the first touch, since the context comes from the RecyclerView.
     */
    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    // Only BaseQuickAdapter exposes the header count and data needed below.
                    if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) return false;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    // Example: with 1 header, adapter position 1 gives 0, and the header at
                    // position 0 gives -1, which the next check rejects; positions past the data,
                    // such as footers, are rejected too.
                    int position = rv.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                    if (position < 0 || position >= adapter.getData().size()) return false;
                    onSimpleItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // Always false, so the touch is never taken from the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
