/*
 * Bottom dialog offering album, camera and cancel. showDialog builds a new Dialog from the layout
 * on each call, docks it full width at the bottom and shows it; each row dismisses it and then
 * calls the matching listener method. changeFileText relabels the album row, but only after
 * showDialog has created it, and the next showDialog inflates it again with the layout's text.
 */
package com.vallevel.oa.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallevel.oa.R;

/**
 * 底部选择框：相册、拍照、取消
 */
public class UtilDialog {

    public interface UtilDialogOnClickListener {
        /** 相册 */
        void onClickPhone();

        /** 拍照 */
        void onClicCamera();

        void onClickCancel();
    }

    private final UtilDialogOnClickListener mListener;
    private Dialog mDialog;
    private TextView mTvAlbum;

    public UtilDialog(UtilDialogOnClickListener listener) {
        mListener = listener;
    }

    public void showDialog(Activity activity) {
        // Replaces any earlier dialog; getDialog returns the latest one, or null before the first
        // showDialog.
        mDialog = new Dialog(activity, R.style.DialogTheme);
        View view = View.inflate(activity, R.layout.dialog_util, null);
        mTvAlbum = view.findViewById(R.id.tv_util_album);
        mTvAlbum.setOnClickListener(v -> {
            // The dialog is closed before the callback, so a callback that opens another screen or
            // dialog does not find it still showing.
            mDialog.dismiss();
            mListener.onClickPhone();
        });
        view.findViewById(R.id.tv_util_camera).setOnClickListener(v -> {
            mDialog.dismiss();
            mListener.onClicCamera();
        });
        view.findViewById(R.id.tv_util_cancel).setOnClickListener(v -> {
            mDialog.dismiss();
            mListener.onClickCancel();
        });
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, content height, at the bottom of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    /**
     * 改“相册”项的文字（如选文件时为“文件”）
     */
    public void changeFileText(String text) {
        // A no-op before the first showDialog.
        if (mTvAlbum != null) mTvAlbum.setText(text);
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
