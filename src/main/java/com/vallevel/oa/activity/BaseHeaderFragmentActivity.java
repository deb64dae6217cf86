/*
 * FragmentActivity counterpart of BaseHeaderActivity that offers the same exit confirmation
 * dialog. It does not extend BaseActivity, so it gets no activity-list registration, EventBus
 * subscription, status bar styling or cache helpers.
 */
package com.vallevel.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.oa.R;

public class BaseHeaderFragmentActivity extends FragmentActivity {

    /**
     * Set from the runtime subclass, so each subclass logs under its own name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示退出应用确认对话框
     */
    public void exitApp(View view) {
        // Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.view_warning_small)
                .setTitle(R.string.common_dialog_title_note)
                .setMessage(R.string.dialog_content_exit_app)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public void gotoHomePage(View view) {
    }

}
