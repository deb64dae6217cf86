/*
 * Shows a loading dialog with a single message text view. A message given to a constructor, or to
 * setMessage before the view exists, is kept in mMessageStr and written into the text view by
 * initViews. After that, setMessage writes to the view directly.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.view.R;

/**
 * 描述	      加载进度dialog
 */

public class CustomProgressDialog extends BaseFrameworkDialog {
    private TextView mMessageTv;
    /**
     * Pending message; once mMessageTv is set, this field is no longer updated.
     */
    private CharSequence mMessageStr;

    /**
     * @param context        上下文
     * @param isTouchOutside 灰色区域是否可点击
     * @param message        提示文案
     */
    public CustomProgressDialog(Context context, boolean isTouchOutside, CharSequence message) {
        super(context, R.style.CustomProgressDialog);
        setCancelable(isTouchOutside);
        this.mMessageStr = message;
    }

    /**
     * @param context        上下文
     * @param isTouchOutside 灰色区域是否可点击
     * @param messageId      文案
     */
    public CustomProgressDialog(Context context, boolean isTouchOutside, int messageId) {
        super(context, R.style.CustomProgressDialog);
        setCancelable(isTouchOutside);
        this.mMessageStr = findString(messageId);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_progress_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mMessageTv = findViewById(R.id.progress_tv);
        mMessageTv.setText(this.mMessageStr);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    /**
     * 设置提示信息
     */
    public void setMessage(CharSequence message) {
        if (mMessageTv != null) {
            mMessageTv.setText(message);
        } else {
            this.mMessageStr = message;
        }
    }

    /**
     * Resolves the id with findString and goes through the CharSequence overload, so the same rule
     * applies before and after initViews has run.
     */
    public void setMessage(int messageId) {
        this.setMessage(findString(messageId));
    }
}
