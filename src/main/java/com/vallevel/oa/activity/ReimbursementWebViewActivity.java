package com.vallevel.oa.activity;

import android.os.Bundle;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.CommonDialog;

/**
 * Web view screen whose back action asks for confirmation before leaving. backClick builds a
 * dialog: the cancel button only dismisses it, and the confirm button dismisses it and then
 * finishes this activity.
 */
public class ReimbursementWebViewActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void backClick() {
        new CommonDialog.noIconBuilder(this).setTitle(getResources().getString(R.string.string_back_to_home))
                .setLeftButtonText(getResources().getString(R.string.common_cancel))
                .setLeftButtonClickListener(dialog -> dialog.cancel())
                .setRightButtonText(getResources().getString(R.string.common_ok))
                .setRightButtonClickListener(dialog -> {
                    dialog.cancel();
                    // The dialog is cancelled first so it is closed before the activity finishes.
                    finish();
                })
                .create();
    }
}
