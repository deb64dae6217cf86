/*
 * Adds to BaseActivity an exit confirmation dialog and a lookup of the view_title text view.
 */
package com.vallevel.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vallevel.oa.R;

public class BaseHeaderActivity extends BaseActivity {
    /**
     * 显示退出应用确认对话框
     */
    public void exitApp(View view) {
        // Takes a View so it can serve as a layout onClick handler. The cancel button has no
        // listener and just closes the dialog.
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

    public TextView getTitleView() {
        // Returns null when the current layout has no view_title view.
        TextView textView = (TextView) findViewById(R.id.view_title);
        return textView;
    }

}
