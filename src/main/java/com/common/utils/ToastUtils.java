/*
 * Shows messages through one shared Toast that init builds from the application context, centred
 * and reused for every call. init must run before anything else, because toast and context start
 * null. sendMessage passes text through a Handler, so it is shown on that Handler's thread.
 */
package com.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 轻量级Toast工具
 */
public class ToastUtils {

	private static Context context;
	private static Toast toast;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		toast = Toast.makeText(context.getApplicationContext(), "",
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ToastUtils.context = context;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * so that thread needs one; text sent from other threads is then shown there.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				ToastUtils.show(msg.obj.toString());
			}
		}
	};

	public static void sendMessage(int resId) {
		sendMessage(context.getString(resId));
	}

	public static void sendMessage(String text) {
		Message msg = Message.obtain(mHandler);
		msg.obj = text;
		mHandler.sendMessage(msg);
	}

	public static void show(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	public static void show(String text, int duration) {
		// Null or whitespace-only text shows nothing.
		if (!StringUtils.isEmpty(text)) {
			toast.setDuration(duration);
			toast.setText(text);
			toast.show();
		}
	}

	public static void show(int resId) {
		show(context.getString(resId));
	}

	public static void show(int resId, String detail) {
		show(context.getString(resId, detail));
	}

	public static void show(int resId, int duration) {
		show(context.getString(resId), duration);
	}

	public static void show(int resId, String detail, int duration) {
		show(context.getString(resId, detail), duration);
	}

	public static void showShortToast(String toastMsg) {
		toast.setText(toastMsg);
		toast.show();
	}

	public static void showLongToast(String toastMsg) {
		toast.setText(toastMsg);
		toast.show();
	}

}
