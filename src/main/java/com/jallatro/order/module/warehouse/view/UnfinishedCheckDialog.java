/*
 * Shows a dialog in the CustomDialog style that displays a fixed alert about an unfinished check,
 * and closes when its confirm text is tapped.
 */
package com.jallatro.order.module.warehouse.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.jallatro.order.R;

public class UnfinishedCheckDialog extends BaseFrameworkDialog {
    private TextView mConfirmTv;

    public UnfinishedCheckDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.unfinished_check_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView alertContentTv=findViewById(R.id.alert_content_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);

        // The alert text is fixed here rather than passed in.
        alertContentTv.setText(R.string.unfinished_check_alert);
    }

    @Override
    protected void initEvents() {
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog; no result is reported to the caller.
                dismiss();
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
