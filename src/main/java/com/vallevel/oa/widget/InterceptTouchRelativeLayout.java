/*
 * A RelativeLayout that lets an outside listener take touch events away from its children. The
 * listener is asked about each event before the layout's own intercept logic runs.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRelativeLayout extends RelativeLayout {
    private OnInterceptTouchListener mOnInterceptTouchListener;

    public InterceptTouchRelativeLayout(Context context) {
        super(context);
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener){
        mOnInterceptTouchListener = listener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;

        if(mOnInterceptTouchListener != null){
            intercept = mOnInterceptTouchListener.interceptTouchEvent(ev);
        }

        // The touch is taken from the children if either the listener or the default
        // RelativeLayout logic asks for it; with no listener, only the default logic decides.
        return intercept || super.onInterceptTouchEvent(ev);
    }


    public interface OnInterceptTouchListener{
        boolean interceptTouchEvent(MotionEvent ev);
    }
}
