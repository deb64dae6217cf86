/*
 * Dialog fragment base with the same loading-dialog handling as BaseDialogFragment but without the
 * isDoubleRequest override, so requests leave the dialog's cancelable flag as it was set.
 */
package com.jallatro.base.base;

import com.framework.lib.dialog.BaseFrameworkDialogFragment;
import com.framework.view.dialog.CustomProgressDialog;

/**
 * 基础dialog Fragment,统一处理网络加载框
 */
public abstract class BaseNetDialogFragment extends BaseFrameworkDialogFragment {

	/**
	 * 若子类有独特的DIALOG加载需求，则覆盖此方法
	 * 
	 * @param msg
	 */
	@Override
	protected void createLoadingDialog(boolean isApplication, CharSequence msg) {
		// Dismissing first means a dialog still on screen is hidden before its message and
		// cancelable flag change.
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
