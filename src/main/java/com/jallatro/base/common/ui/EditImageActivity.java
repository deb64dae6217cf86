/*
 * Image-editing screen built on BaseEditImageActivity, with a router entry point, a switch for
 * status-bar styling and a half-transparent bar colour. Its loading dialog is a
 * CustomProgressDialog kept in the inherited mLoadingDialog, and it is reused rather than rebuilt
 * once it exists.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;

import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.CustomProgressDialog;
import com.framework.view.iv.edit.BaseEditImageActivity;
import com.jallatro.base.R;
import com.jallatro.base.SegiInitializer;

/**
 * @ClassName: EditImageActivity
 * @Description: 编辑图片
 */
public class EditImageActivity extends BaseEditImageActivity {

    @Override
    protected void initSystemBarStyle() {
        // The inherited status-bar styling is applied only when SegiInitializer enables it;
        // otherwise the bar is left as it is.
        if(SegiInitializer.isStatusBarSettingEnable()){
            super.initSystemBarStyle();
        }
    }

    /**
     * 跳转至图片编辑
     *
     * @param activity
     * @param imagePath
     * @param isAddWater
     * @param needRecord
     */
    public static void navigation(Activity activity, String imagePath, boolean isAddWater, String needRecord) {
        // Starts the editor for a result with request code 0x7777, so callers should check for
        // that value in onActivityResult.
        ARouter.getInstance().build("/base/common/activity/edit_image")
                .withString("image_path", imagePath)
                .withBoolean("is_add_water", isAddWater)
                .withString("need_modify_txt", needRecord)
                .navigation(activity, 0x7777);
    }

    /********************************************************* loading **************************************************************/

    @Override
    protected int getSystemBarColor() {
        return R.color.transparent_half_80;
    }

    @Override
    protected void createLoadingDialog(boolean cancelable, CharSequence message) {
        // Dismisses first, then either creates the dialog or updates the existing one's message
        // and cancelable flag, so a single instance serves every call.
        dismissLoadingDialog();
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this, cancelable, message);
        } else {
            setLoadingDialogMessage(message);
            setLoadingDialogCanelable(cancelable);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {
        // The cast below expects mLoadingDialog to be a CustomProgressDialog, which is true while
        // createLoadingDialog is its only creator.
        if (mLoadingDialog == null) {
            return;
        }
        ((CustomProgressDialog) mLoadingDialog).setMessage(message);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean cancelable) {
        if (mLoadingDialog == null) {
            return;
        }
        mLoadingDialog.setCancelable(cancelable);
    }
    /********************************************************* loading **************************************************************/
}
