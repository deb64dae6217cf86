/*
 * Base activity that applies the status bar style only when the global switch and the immersion
 * helper both allow it, and that uses a status_bar colour. It also replaces the framework's
 * loading dialog with a single CustomProgressDialog that is created once and then updated in
 * place.
 */
package com.jallatro.base.base;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;
import com.jallatro.base.SegiInitializer;
import com.jallatro.base.utils.ImmersionBarUtils;

public abstract class BaseActivity extends BaseFrameworkActivity {

    @Override
    public boolean isDoubleRequest() {
        // loading要固定，要用到
        setLoadingDialogCanelable(false);
        // The loading dialog is made non-cancelable before the framework's check runs, so that a
        // request cannot be cancelled by the user.
        return super.isDoubleRequest();
    }

    // 处理沉浸式
    @Override
    protected void initSystemBarStyle() {
        //系统栏设置可用时才处理
        if (SegiInitializer.isStatusBarSettingEnable() && ImmersionBarUtils.initSystemBarStyleForActivity(this)) {
            // The && short-circuits: when the global flag is false, the immersion helper is never
            // called and the framework style is skipped.
            super.initSystemBarStyle();
        }
    }

    @Override
    protected int getSystemBarColor() {
        return R.color.status_bar;
    }

    @Override
    protected void createLoadingDialog(boolean cancelable, CharSequence message) {
        // Any showing dialog is dismissed first; the dialog object is built once and later calls
        // only update its message and cancelability.
        dismissLoadingDialog();
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(BaseActivity.this, cancelable, message);
        } else {
            setLoadingDialogMessage(message);
            setLoadingDialogCanelable(cancelable);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {
        if (mLoadingDialog == null) return;
        CustomProgressDialog progressDialog = (CustomProgressDialog) mLoadingDialog;
        progressDialog.setMessage(message);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean cancelable) {
        if (mLoadingDialog == null) return;
        mLoadingDialog.setCancelable(cancelable);
    }
}
