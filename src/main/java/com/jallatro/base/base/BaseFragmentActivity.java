/*
 * Base activity for hosting fragments; it owns the loading dialog that BaseFragment borrows.
 * createLoadingDialog dismisses the current dialog, then either builds a CustomProgressDialog on
 * this activity or updates the existing dialog's message and cancelable flag. System-bar styling
 * is gated by an application-wide switch. The permission hooks are empty, so subclasses supply any
 * behaviour there.
 */
package com.jallatro.base.base;

import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.permission.Permission;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;
import com.jallatro.base.SegiInitializer;
import com.jallatro.base.utils.ImmersionBarUtils;

/**
 * fragment的activity必须继承此类
 * 
 */
public abstract class BaseFragmentActivity extends BaseFrameworkFragmentActivity {
	/**
	 * 是否能重复请求
	 */
	@Override
	public boolean isDoubleRequest() {
		// 加载框设为不可取消
		setLoadingDialogCanelable(false);
		return super.isDoubleRequest();
	}

	@Override
	protected void initSystemBarStyle(){
		// When the switch is off nothing is styled; when it is on, the parent's styling runs only
		// if the utility reports that it is needed.
		if(SegiInitializer.isStatusBarSettingEnable()){
			// 如果当前是Activity设置系统栏样式
			boolean needSafe=ImmersionBarUtils.initSystemBarStyleForActivity(this);
			if(needSafe){
				super.initSystemBarStyle();
			}
		}
	}
	
	@Override
	protected int getSystemBarColor() {
		// Color resource that the parent's system-bar styling reads.
		return R.color.status_bar;
	}
	
	/**
	 * 构造加载Dialog
	 * @param msg 提示信息
	 */
	@Override
	protected void createLoadingDialog(boolean isApplication, CharSequence msg) {
		//只需要取消上一次的加载框
		dismissLoadingDialog();
		
		if(mLoadingDialog==null){
			mLoadingDialog=new CustomProgressDialog(this, isApplication, msg);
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
	 * 设置网络进度条是否可取消
	 * @param isApplication
	 */
	@Override
	protected void setLoadingDialogCanelable(boolean isApplication){
		if (mLoadingDialog == null) {
			return;
		}
		mLoadingDialog.setCancelable(isApplication);
	}

	/**
	 * Left empty, so this activity requests no permission unless a subclass overrides it.
	 */
	@Override
	protected void requestPermission() {
	}
	
	@Override
	protected void onPermissionGrantedCallBack(Permission permission) {
		
	}
	
	@Override
	protected void onPermissionDeniedCallBack(Permission permission) {
		
	}

	/**
	 * 这里显示权限的必要性
	 * @param permission
	 */
	@Override
	protected void onPermissionShowRationale(Permission permission) {
		
	}
}
