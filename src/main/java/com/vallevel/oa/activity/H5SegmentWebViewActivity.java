/*
 * Shows a title bar and a web view. The view either loads a web address or renders HTML text, both
 * taken from the "url" extra.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallevel.oa.R;

/**
 * 维修指引的正文页:extra "url" 是指引的正文(一段 HTML,textContent),也可以是网址;extra "title" 为标题。
 */
public class H5SegmentWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_segment_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        String content = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }
}
