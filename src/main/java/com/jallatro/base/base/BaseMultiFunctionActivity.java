/*
 * Parent activity for several fragments. Fragment messages are mapped onto this activity's loading
 * dialog. An optional double-press back exit is handled in dispatchKeyEvent, using the time of the
 * last back press.
 */
package com.jallatro.base.base;

import android.view.KeyEvent;

import com.framework.lib.fragment.FragmentMessageListener;
import com.jallatro.base.R;

/**
 * 有多个子Fragment的父Activity
 * 
 */
public abstract class BaseMultiFunctionActivity extends BaseFragmentActivity implements FragmentMessageListener {
	
	/** 是否双击退出 */
	private boolean mIsDoubleClickExit = false;
	
	/** 上次按下回退键的时间 */
	private long mLastRunBackgroundTime;
	
	/**
	 * 处理Fragment传递过来的消息
	 * 
	 * @param tag
	 *            Fragment 的标识
	 * @param what
	 *            消息唯一标识
	 * @param obj
	 *            传过来的参数
	 */
	@Override
	public void handleFragmentMessage(String tag, int what, Object obj) {
		// -2000 显示加载框, -3000 关闭加载框, -1000 创建加载框
		if (SHOW_LOADING == what) {
			showLoadingDialog();
		} else if (HIDE_LOADING == what) {
			dismissLoadingDialog();
		} else if (CREATE_LOADING == what) {
			// obj must be a Boolean giving the cancelable flag, and the fragment tag becomes the
			// message; a null or non-Boolean obj throws.
			createLoadingDialog(((Boolean)obj).booleanValue(),tag);
		}
	}
	
	/**
	 * 是否双击退出
	 * 
	 * @param isDoubleClick true 双击 false 单机
	 */
	public void isDoubleClickExit(boolean isDoubleClick){
		mIsDoubleClickExit = isDoubleClick;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(mIsDoubleClickExit && event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			long now = System.currentTimeMillis();
			/* mLastRunBackgroundTime == 0代表第一次按下回退键 */
			if(mLastRunBackgroundTime == 0L){
				mLastRunBackgroundTime = now;
				show(R.string.exit_system);
			}else{
				// With presses at 0 ms and 1500 ms the activity finishes; a press at 2500 ms
				// instead shows the hint again and restarts the timer.
				if((now - mLastRunBackgroundTime) > 2000){
					show(R.string.exit_system);
					mLastRunBackgroundTime = now;
				}else{
					finish();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
