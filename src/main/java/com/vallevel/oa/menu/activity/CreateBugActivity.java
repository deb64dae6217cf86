/*
 * Shows a header titled for bug creation and loads a fixed remote bug-submission page into a web
 * view that displays loading progress.
 */
package com.vallevel.oa.menu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.common.widget.WebviewWithProgress;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderActivity;

public class CreateBugActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_bug);

        TextView title = (TextView) findViewById(R.id.view_title);
        title.setText(R.string.string_create_bug);

        WebviewWithProgress webView = (WebviewWithProgress) findViewById(R.id.webview);
        // The page location is hard-coded, so pointing at a different form means editing this
        // string.
        webView.loadUrl("http://easybug.org/Bug/AddBug/16094/0");
    }

}
