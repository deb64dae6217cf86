/*
 * Keeps one progress dialog per dialog fragment for network loading. createLoadingDialog first
 * dismisses whatever is showing, then builds a CustomProgressDialog on the first call. On later
 * calls it reuses the stored dialog and passes the new message and cancelable flag through the two
 * setters, which return without effect while no dialog exists.
 */
package com.jallatro.base.base;

import com.framework.lib.dialog.BaseFrameworkDialogFragment;
import com.framework.view.dialog.CustomProgressDialog;

/**
 * 基础Dialog Fragment,统一处理网络加载框
 */
public abstract class BaseDialogFragment extends BaseFrameworkDialogFragment {
	/**
	 * 是否需要重复请求
	 * 
	 * @return
	 */
	@Override
	@Deprecated
	public boolean isDoubleRequest() {
		// 加载框设为不可取消
		setLoadingDialogCanelable(false);
		// The flag is cleared before the parent decides, so an already-built dialog cannot be
		// cancelled by the user during the request.
		return super.isDoubleRequest();
	}

	/* 子类可根据需要覆盖方法 */
    /**
	 * 构造加载Dialog
	 * 
	 * @param msg 提示信息
	 */
	@Override
	protected void createLoadingDialog(boolean isApplication,CharSequence msg) {
		//只需要取消上一次的加载框
		dismissLoadingDialog();
		
		if(mLoadingDialog==null){
			mLoadingDialog=new CustomProgressDialog(getContext(), isApplication, msg);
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
