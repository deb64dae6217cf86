/*
 * Shows a fixed-layout tips dialog that cannot be cancelled, so the ok button is the only way out.
 * A tap on it dismisses the dialog and then notifies the optional listener given to the
 * constructor. The caller's callback therefore runs only after the user confirms.
 */
package com.jallatro.order.module.patrol.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.jallatro.order.R;

public class ShowQrPhotoTipsDialog extends BaseFrameworkDialog {

    public ShowQrPhotoTipsDialog(Context context, OnSubmitListener onSubmitListener) {
        super(context, R.style.CustomDialog);
        this.mOnSubmitListener = onSubmitListener;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        setCancelable(false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_qr_photo_tips_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener can open another screen or
                // dialog without this one still on top.
                dismiss();
                if(mOnSubmitListener!=null) {
                    mOnSubmitListener.onClick();
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    public interface OnSubmitListener{
        void onClick();
    }
    OnSubmitListener mOnSubmitListener;
}
