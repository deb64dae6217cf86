/*
 * Shows a read-only, phone-converted preview of an attachment in a progress WebView, with the
 * title and numeric id taken from the launching intent and a Referer header that matches the
 * preview endpoint.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.common.widget.WebviewWithProgress;
import com.vallevel.oa.R;

import java.util.HashMap;
import java.util.Map;

public class CommonLoadWebActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        TextView title = findViewById(R.id.view_title);
        title.setText(getIntent().getStringExtra("title"));
        // When the extra is missing, -1 is appended to the query as is, giving id=-1.
        int id = getIntent().getIntExtra("id", -1);
        WebviewWithProgress webview = findViewById(R.id.content);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "https://xt.portal.example/xt/attachmentPreview.do");
        webview.loadUrl("https://xt.portal.example/xt/attachmentPreview.do?isReadOnly=true&convertForPhone=true&id=" + id, extraHeaders);
    }
}
