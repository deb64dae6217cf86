/*
 * Sets the shared look of the template popups: right-to-left animation, full size, a
 * half-transparent background, and no closing on outside touches. It also builds a single
 * CustomProgressDialog as the loading dialog and reuses it. Because dismiss also closes that
 * dialog, closing the popup never leaves the dialog on screen.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.ViewGroup;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.template.R;
import com.framework.view.dialog.CustomProgressDialog;

/**
 * 弹窗-基类
 * 
 */
public abstract class BasePopupWindow extends BaseFrameworkPopupWindowV2
{
	protected BasePopupWindow(Context context)
	{
		super(context);
	}
	
	@Override
	protected int bindAnimationOrRes()
	{
		return R.style.RightToLeftAnim;
	}
	
	@Override
	protected void initSettings()
	{
		super.initSettings();
		fullScreen(false);
		// Outside touches are ignored, so the popup closes only through dismiss, for example from
		// the left title button.
		outSideDismissEnable(false);
		backgroundColorRes(R.color.transparent_half);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	protected void initEvents()
	{
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		dismissLoadingDialog();
	}
	
	@Override
	protected void createLoadingDialog(boolean cancelable, CharSequence msg)
	{
		// Any dialog already showing is closed first. An existing instance is reconfigured rather
		// than rebuilt, so repeated calls keep one dialog object.
		dismissLoadingDialog();
		// Without a context no dialog can be built, so the call returns and mLoadingDialog keeps
		// its earlier value.
		if(getContext()==null)
		{
			return;
		}
		if (mLoadingDialog == null)
		{
			mLoadingDialog = new CustomProgressDialog(getContext(), cancelable, msg);
		}
		else
		{
			setLoadingDialogMessage(msg);
			setLoadingDialogCanelable(cancelable);
		}
	}
	
	@Override
	protected void setLoadingDialogMessage(CharSequence msg)
	{
		// Calls made before a dialog exists are ignored. The cast below assumes the dialog was
		// built by createLoadingDialog, which always creates a CustomProgressDialog.
		if(null == mLoadingDialog)
		{
			return;
		}
		((CustomProgressDialog)mLoadingDialog).setMessage(msg);
	}
	
	@Override
	protected void setLoadingDialogCanelable(boolean cancelable)
	{
		if(null == mLoadingDialog)
		{
			return;
		}
		mLoadingDialog.setCancelable(cancelable);
	}

}
