/*
 * Builds the about screen by appending label/value rows to one container, in this order: the app's
 * version name read from the package manager, then the target users and the feature description
 * taken from string resources.
 */
package com.vallevel.oa.menu.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.widget.TwoCollapseTextView;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderActivity;

public class AboutMeActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        TextView title = (TextView) findViewById(R.id.view_title);
        title.setText(R.string.string_about_me);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.infos_contain);

        //app版本信息
        try {
            // Flag 0 asks for no extra package details, since only versionName is needed. If the
            // lookup fails, only the version row is skipped and the error is logged. The rows
            // below are still added because they sit outside the try block.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;

            View view = TwoCollapseTextView.createView(this, R.string.string_version, versionName);
            linearLayout.addView(view);
        } catch (PackageManager.NameNotFoundException e) {
            BrcLog.exception(e);
        }

        //目标群体
        View view = TwoCollapseTextView.createView(this, R.string.string_target_user_label, R.string.string_target_user);
        // The earlier view variable is scoped to the try block, so this new declaration does not
        // clash with it.
        linearLayout.addView(view);

        //功能特点
        view = TwoCollapseTextView.createView(this, R.string.string_function_label, R.string.string_function_des);
        linearLayout.addView(view);
    }
}
