/*
 * Handles taps on a form's image field and the results that come back. Tapping the add button
 * opens a camera or album picker limited to the slots still free. Tapping the preview opens the
 * shared image viewer route with the shown paths. Both launches use request codes from the base
 * view. The host activity's results must be fed to callBackFromActivityResult, so that picked
 * paths are appended and paths returned by the viewer are removed.
 */
package com.jallatro.base.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.framework.form.base.BaseImageFormView;
import com.framework.lib.util.T;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.common.ui.SelectMorePhotoActivity;

import java.util.ArrayList;

/**
 * 图片控件(发表单项用)
 */
public class ImageFormView extends BaseImageFormView {
    public ImageFormView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public ImageFormView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (R.id.form_add_image == v.getId()) {
            // Remaining slots: with a maximum of 9 and 3 images shown this is 9-3=6; with no list
            // yet it is the full maximum.
            int surplusNum = mMaxAllowNum;
            if(mShowPaths != null){
                surplusNum = mMaxAllowNum - mShowPaths.size();
            }

            // Mode 0 lets the user choose camera or album. Modes 1 and 2 skip the chooser and,
            // unlike mode 0, launch without checking the remaining count.
            if (mSelectModel == 0) {
                if (surplusNum > 0) {
                    // A final copy is needed because the anonymous listener captures it.
                    final int finalSurplusNum = surplusNum;
                    new SelectPicTypePopupWindow(getContext(), new OnSelectPicTypeListener() {
                        @Override
                        public void camera() {
                            // The view's context must be an Activity or the cast throws; the
                            // picked result returns under getRequestCode().
                            CameraActivity.navigation((Activity) getContext(), true, mCanEditImage, getRequestCode());
                        }

                        @Override
                        public void album() {
                            SelectMorePhotoActivity.navigation((Activity) getContext(), finalSurplusNum, true, mCanEditImage, getRequestCode());
                        }

                        @Override
                        public void file() {

                        }
                    }).show();
                } else {
                    // When no slots remain, a registered listener receives the request code, the
                    // maximum and the zero-or-negative remainder; otherwise a toast names the
                    // maximum.
                    if (mSelectImageListener != null) {
                        mSelectImageListener.showError(getRequestCode(), mMaxAllowNum, surplusNum);
                    } else {
                        T.show(getContext(), "最多选择" + mMaxAllowNum + "张图片");
                    }
                }
            } else if (1 == mSelectModel) {
                CameraActivity.navigation((Activity) getContext(), true, mCanEditImage, getRequestCode());
            } else if (2 == mSelectModel) {
                SelectMorePhotoActivity.navigation((Activity) getContext(), surplusNum, true, mCanEditImage, getRequestCode());
            }
        } else if (R.id.form_show_image == v.getId()) {
            if (isEmpty()) {
                return;
            }

            Bundle bundle = new Bundle();
            // The cast requires getShowImages to return an ArrayList at runtime.
            bundle.putStringArrayList("image_list_path", (ArrayList<String>) getShowImages());
            bundle.putInt("image_current_index", 0);//当前查看第一张图片
            // Deleting is offered only in view mode 0, which is also the only mode that waits for
            // a result.
            bundle.putBoolean("oper_delete", mViewModel == 0);

            if (!TextUtils.isEmpty(mOtherRelativeUrl)) {
                bundle.putString("other_relative_path", mOtherRelativeUrl);
            }

            Postcard postcard = ARouter.getInstance().build("/base/common/activity/image_viewer").with(bundle);
            if (mViewModel == 0) {
                // The viewer's result arrives with getViewerRequestCode(), and
                // callBackFromActivityResult treats its list as paths to delete.
                postcard.navigation((Activity) getContext(), getViewerRequestCode());
            } else {
                postcard.navigation(getContext());
            }
        }
    }

    @Override
    public void callBackFromActivityResult(int requestCode,int resultCode, Intent data){
        // Cancelled results, and results without extras, are ignored.
        if (Activity.RESULT_OK == resultCode && data != null && data.getExtras() != null) {
            if (getRequestCode() == requestCode) {
                ArrayList<String> datas = data.getStringArrayListExtra("select_iv_list");
                // When no list came back, this falls back to a single path under IMAGE_PATH; if
                // neither is present the list stays empty.
                if(datas == null || datas.size() <= 0){
                    datas = new ArrayList<>(1);
                    String path = data.getExtras().getString("IMAGE_PATH");
                    if(!TextUtils.isEmpty(path)){
                        datas.add(path);
                    }
                }
                addShowImgDatas(datas);
            } else if (getViewerRequestCode() == requestCode) {
                // Paths returned by the viewer are removed from the shown images.
                ArrayList<String> paths = data.getStringArrayListExtra("image_list_path");
                removeShowImageDatas(paths);
            }
        }
    }
}
