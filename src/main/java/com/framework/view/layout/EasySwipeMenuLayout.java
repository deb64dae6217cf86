/*
 * ViewGroup that lays child 0 at the full width and places child 1 directly to its right, outside
 * the visible area. A horizontal drag scrolls the content by up to the menu's width, and on
 * release it snaps fully open or closed. onInterceptTouchEvent decides when a drag begins: it
 * records the down position and takes over once movement passes the touch slop. onTouchEvent then
 * scrolls the layout. mDownX, mLastX and mDragging are shared between the two methods for the
 * current gesture.
 */
package com.framework.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑显示菜单的布局：第一个子View是内容，第二个子View是内容右侧的菜单
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private boolean mCanLeftSwipe = true;
    /**
     * System distance in pixels a finger must travel before the movement counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * mDownX anchors the slop test for the whole gesture, while mLastX is the previous x used for
     * incremental scrolling.
     */
    private float mDownX, mLastX;
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) {
            // Disabling the swipe also closes a menu that is currently open.
            scrollTo(0, 0);
        }
    }

    private int menuWidth() {
        // Zero when there is no menu, which pins every scroll position to 0.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content is measured with the parent's width; the menu is measured unconstrained so
            // it takes its natural width.
            measureChild(child, i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (i == 0) {
                // The layout's height is the content's height alone.
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // 菜单与内容同高
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu is measured again at its own width and at exactly the layout's height, so
            // it matches the content.
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right at their measured widths, so the menu begins at
            // the content's right edge.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanLeftSwipe) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event is never intercepted, so taps still reach the children.
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is tested. Past the slop this view takes over and stops
                // its parent from intercepting the rest of the gesture.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanLeftSwipe) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises the scroll offset. With scrollX 0, a last x of 300 and a
                // current x of 280, scroll becomes 20, then is clamped to 0 through menuWidth().
                int scroll = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), scroll)), 0);
                mLastX = ev.getX();
                break;
            // With a 200-wide menu, releasing at an offset of 120 opens it to 200, while 90 closes
            // it to 0.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 超过一半时展开菜单，否则收起
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                break;
            default:
                break;
        }
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }
}
