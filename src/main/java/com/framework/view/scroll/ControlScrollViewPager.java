/*
 * ViewPager whose swipe paging can be switched off and on while it runs.
 */
package com.framework.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止左右滑动的ViewPager
 */
public class ControlScrollViewPager extends ViewPager {
    private boolean mIsCanLRScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanLRScroll(boolean isCanLRScroll) {
        mIsCanLRScroll = isCanLRScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled it neither intercepts nor handles touches, so swipes do not turn pages but
        // still reach the pages' own views.
        return mIsCanLRScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsCanLRScroll && super.onTouchEvent(ev);
    }
}
