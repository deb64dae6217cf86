/*
 * Base plain dialog that shows its own network loading dialog. createLoadingDialog dismisses the
 * current one, then either builds a CustomProgressDialog on this dialog's context or updates the
 * stored dialog's message and cancelable flag. Both setters return without effect while no dialog
 * exists.
 */
package com.jallatro.base.base;

import android.content.Context;

import com.framework.lib.dialog.BaseNetFrameworkDialog;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;

/**
 * 基础Dialog,统一处理网络加载框
 */
public abstract class BaseNetDialog extends BaseNetFrameworkDialog {

	/**
	 * 使用默认主题构造
	 * 
	 * @param context
	 */
	public BaseNetDialog(Context context) {
		// The one-argument form uses the CustomDialog style as its theme.
		this(context,R.style.CustomDialog);
	}	

	public BaseNetDialog(Context context,int theme) {
		super(context, theme);
	}

	/**
	 * Passes the cancelable flag to the parent instead of a theme.
	 */
	protected BaseNetDialog(Context context, boolean cancelable) {
		super(context, cancelable);
	}
	
	/**
	 * 若子类有独特的DIALOG加载需求，则覆盖此方法
	 *
	 * @param msg
	 */
	@Override
	protected void createLoadingDialog(boolean isApplication, CharSequence msg) {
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
