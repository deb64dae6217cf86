/*
 * Gives fragments the same loading-dialog handling as the dialog classes, with one difference:
 * when the host activity is a BaseFragmentActivity, the fragment borrows that activity's dialog
 * instead of building its own. After the first call the stored dialog is reused, and its message
 * and cancelable flag are updated through the two setters, which skip work while no dialog exists.
 */
package com.jallatro.base.base;

import com.framework.lib.fragment.BaseFrameworkFragment;
import com.framework.view.dialog.CustomProgressDialog;

/**
 * 基础fragment,统一处理网络加载框
 */
public abstract class BaseFragment extends BaseFrameworkFragment{
	/**
	 * 是否能重复请求
	 * @return
	 */
	@Override
	@Deprecated
	public boolean isDoubleRequest() {
		// 加载框设为不可取消
		setLoadingDialogCanelable(false);
		return super.isDoubleRequest();
	}
	
	/* 子类可根据需要覆盖方法 */
    /**
	 * 构造加载Dialog,所在Activity为BaseFragmentActivity时共用其加载框
	 * 
	 * @param msg 提示信息
	 */
	@Override
	protected void createLoadingDialog(boolean isApplication,CharSequence msg) {
		dismissLoadingDialog();
		
		if(mLoadingDialog==null){
			if(getActivity() instanceof BaseFragmentActivity){
				BaseFragmentActivity fragmentActivity=(BaseFragmentActivity)getActivity();
				// The activity builds or updates its own dialog first, and the fragment then keeps
				// that same object, so both show one dialog.
				fragmentActivity.createLoadingDialog(isApplication, msg);
				mLoadingDialog=fragmentActivity.getLoadingDialog();
			}else{
				mLoadingDialog=new CustomProgressDialog(getContext(), isApplication, msg);
			}		
		}else{
			setLoadingDialogMessage(msg);
			setLoadingDialogCanelable(isApplication);
		}		
	}
	 
	/**
	 * 设置加载框信息
	 * 
	 * @param msg
	 */
	@Override
	protected void setLoadingDialogMessage(CharSequence msg) {
		if (mLoadingDialog == null) {
			return;
		}
		((CustomProgressDialog) mLoadingDialog).setMessage(msg);
	}
	
	/**
	 * 设置网络进度条是否可被取消
	 * @param isApplication
	 */
	@Override
	protected void setLoadingDialogCanelable(boolean isApplication){
		if (mLoadingDialog == null) {
			return;
		}
		mLoadingDialog.setCancelable(isApplication);
	}
}
