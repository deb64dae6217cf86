/*
 * Shows a scrollable message with a single button that notifies an OnDailogListener and then
 * closes. The four-argument constructor supplies the text, the listener and whether the dialog is
 * cancelable, and initViews puts the text in place when the views are built.
 */
package com.jallatro.order.module.order.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.WindowDispaly;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.order.R;

/** 上传失败重试提示
 */
public class FailUploadDialog extends BaseFrameworkDialog implements View.OnClickListener {

    private String mContent;
    /**
     * Public, so it can be set after construction; the theme-only constructor leaves it null.
     */
    public OnDailogListener mOnDailogListener;

    /**
     * Leaves both mContent and the listener null.
     */
    public FailUploadDialog(Context context, int theme) {
        super(context, theme);
    }

    public FailUploadDialog(Context context, OnDailogListener onDailogListener, String content, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.setCancelable(cancelable);
        this.mOnDailogListener = onDailogListener;
        this.mContent = content;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_alert_fail_upload_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        View alertLayout = findViewById(R.id.alert_layout);
        // Three quarters of the screen width, computed with integer arithmetic.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(WindowDispaly.getWidth() * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
        alertLayout.setLayoutParams(flp);
        TextView contentTv = (TextView) findViewById(R.id.alert_content);
        // Scrolling movement plus a maximum height of a third of the screen let a long message
        // scroll inside the text view instead of making the dialog taller.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setMaxHeight(WindowDispaly.getHeight() / 3);
        contentTv.setText(mContent);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.alert_btn).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        if (R.id.alert_btn == v.getId()) {
            // The listener is optional, and the button closes the dialog either way.
            if (mOnDailogListener != null) {
                mOnDailogListener.onPositiveButton();
            }
            dismiss();
        }
    }
}
