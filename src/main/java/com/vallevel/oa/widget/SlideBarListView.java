/*
 * ListView that owns a SlideBar overlay. On each frame it hands the bar the current adapter and
 * size and draws the bar over the rows. Touches in the bar region are intercepted and given to the
 * bar before normal list handling.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideBarListView extends ListView {
	private SlideBar mSlideBar = null;
	private GestureDetector mGestureDetector = null;

	public SlideBarListView(Context context) {
		super(context);
		init();
	}

	public SlideBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideBarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		if (mSlideBar == null) {
			mSlideBar = new SlideBar(getContext(), this);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The bar is drawn after the rows so it and the preview sit on top; refreshing adapter and
		// size here picks up adapters set after construction.
		super.draw(canvas);
		if (mSlideBar != null) {
			mSlideBar.setAdapter(getAdapter());
			mSlideBar.onSizeChanged(getWidth(), getHeight());
			mSlideBar.draw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The bar gets first pick; if it consumes the event, the list neither scrolls nor sees it.
		if (mSlideBar != null && mSlideBar.onTouchEvent(ev))
			return true;
		if ( mGestureDetector == null ) {  
			// Created lazily on the first touch; the listener only defers to the default fling
			// handling, and its result is ignored.
			mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
				@Override
				public boolean onFling(final MotionEvent e1, final MotionEvent e2,
						final float velocityX, final float velocityY) {
					return super.onFling(e1, e2, velocityX, velocityY);
				}
			});  
		}		
		mGestureDetector.onTouchEvent(ev); 
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes touches that land in the bar away from the child rows so they reach onTouchEvent.
		if (mSlideBar.contains(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
}
