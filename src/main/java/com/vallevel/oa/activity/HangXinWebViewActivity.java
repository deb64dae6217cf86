/*
 * Web view screen whose file chooser is a bottom sheet with camera and gallery choices, each
 * offered as an image or as an attachment. The chosen kind is kept in a flag that is later passed
 * to the page's appUpload script function. Closing the sheet without a choice releases the pending
 * chooser callback. A scanned QR link reopens this screen on that URL.
 */
package com.vallevel.oa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vallevel.oa.R;

public class HangXinWebViewActivity extends WebViewActivity2 {
    private boolean mIsAttachment;

    @Override
    protected void handleQR(String url) {
        // Starts a fresh copy of this screen for the scanned URL, then finishes the current one so
        // only the new page stays.
        runOnUiThread(() -> {
            Intent intent = new Intent(this, HangXinWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected DefaultAndroidJS getJavascriptInterface() {
        // Created once and reused, so each later call returns the same instance.
        if (mDefaultAndroidJS == null) {
            mDefaultAndroidJS = new DefaultAndroidJS(this) {
                @Override
                public void callJS(String str) {
                    // The argument is ignored; the call becomes, for example,
                    // javascript:appUpload(true) for an attachment.
                    mWebView.loadUrl("javascript:appUpload(" + mIsAttachment + ")");
                }
            };
        }
        return mDefaultAndroidJS;
    }

    @Override
    protected void postUploadCallback() {
        // Needs getJavascriptInterface to have run first, since that is where the field is set.
        mDefaultAndroidJS.callJS("");
    }

    @Override
    protected void openImageChooserActivity() {
        showOperations();
    }

    private void showOperations() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_hangxing_file_chooser, null);
        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;// 这两句设置了dialog的位置
        // Setting y to the full display height places the dialog at the bottom edge.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示宽高
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Reset before showing. Each choice button sets it to true before dismissing, so the
        // dismiss listener only releases the callback when the sheet closes some other way.
        mHasAction = false;
        view.findViewById(R.id.btn_take_photo_1).setOnClickListener(v -> {
            mHasAction = true;
            // The "_1" buttons mark an image upload and the "_2" buttons mark an attachment.
            mIsAttachment = false;
            dialog.dismiss();
            takeCamera();
        });
        view.findViewById(R.id.btn_take_photo_2).setOnClickListener(v -> {
            mHasAction = true;
            mIsAttachment = true;
            dialog.dismiss();
            takeCamera();
        });
        view.findViewById(R.id.btn_choose_file_1).setOnClickListener(v -> {
            mHasAction = true;
            mIsAttachment = false;
            dialog.dismiss();
            takePhoto();
        });
        view.findViewById(R.id.btn_choose_file_2).setOnClickListener(v -> {
            mHasAction = true;
            mIsAttachment = true;
            dialog.dismiss();
            takePhoto();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            mHasAction = false;
            dialog.dismiss();
            releaseValueCallback();
        });
        dialog.setOnDismissListener((d) -> {
            if (!mHasAction)
                releaseValueCallback();
        });
    }

    @Override
    protected boolean isImageRequired() {
        // Always reports that an image is required.
        return true;
    }
}
