/*
 * TextView clock that counts forward from a server-supplied time instead of reading the device
 * clock. setStartTime stores the start and launches a ticker that shows mNow in the format string,
 * adds one second, and reschedules itself for the next whole second of system time. Detaching
 * makes the next tick return without rescheduling, and reattaching re-enables the loop and posts
 * it again.
 */
package com.common.widget;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class SyncTimeView extends TextView {
	private boolean isEnable = true;
	private Long mNow;
	private String mFormatString = "yyy-MM-dd kk:mm:ss";
	private Handler mHandler;
	private Runnable mTicker;
	private Calendar mCalendar;

	public SyncTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncTimeView(Context context) {
		this(context, null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isEnable = true;
		if (mTicker != null) {
			mHandler.removeCallbacks(mTicker);
			// Waits until the next whole system second; for example, at 1250 ms past a second
			// boundary the delay is 750 ms.
			mHandler.postDelayed(mTicker, 1000L - System.currentTimeMillis() % 1000L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isEnable = false;
	}

	/**
	 * 设置服务器的固定时间，之后系统时间被忽略
	 *
	 * @param startTime 传入服务器时间
     */
	public void setStartTime(Long startTime) {
		this.mNow = startTime;
		syncSystemTime();
	}

	/**
	 * 获取当前时间
	 *
	 * @return 服务器时间
     */
	public Long getNow() {
		return mNow;
	}

	public void setFormatString(String formatString) {
		this.mFormatString = formatString;
	}

	/**
	 * 启动定时器，每秒刷新一次显示的时间
	 */
	private void syncSystemTime() {
		// Cancels the previous loop so repeated calls leave only one ticker running.
		if (mTicker != null) mHandler.removeCallbacks(mTicker);
		this.mHandler = new Handler();
		mCalendar = Calendar.getInstance();
		this.mTicker = new Runnable() {
			@Override
			public void run() {
				if (!isEnable) return;
				long smoothTime = 1000L - System.currentTimeMillis() % 1000L;
				mCalendar.setTimeInMillis(mNow);
				setText(DateFormat.format(mFormatString, mCalendar));
				mHandler.postDelayed(mTicker, smoothTime);
				// mNow goes up after the text is shown, so the first display is exactly the start
				// time. Each tick adds a fixed 1000 ms whatever the actual delay was.
				mNow += 1000L;
			}
		};
		// Runs the first tick right away on the calling thread, so the time appears without
		// waiting a second.
		this.mTicker.run();
	}

}
