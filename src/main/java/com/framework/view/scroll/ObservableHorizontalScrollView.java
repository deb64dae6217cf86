/*
 * HorizontalScrollView that reports each scroll change, with its horizontal direction, to one
 * listener.
 */
package com.framework.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动的HorizontalScrollView
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        /**
         * @param orientation 1 向右，-1 向左，0 水平不动
         */
        void onScrollChanged(int x, int y, int oldx, int oldy, int orientation);
    }

    private ScrollViewListener mScrollViewListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            // The direction is the sign of the x change: moving from 100 to 120 gives 1, moving
            // back to 100 gives -1, and a change in y alone gives 0.
            mScrollViewListener.onScrollChanged(x, y, oldx, oldy, Integer.signum(x - oldx));
        }
    }
}
