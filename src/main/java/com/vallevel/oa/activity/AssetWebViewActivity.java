/*
 * Same web page as its parent, except that a non-empty "title" extra replaces mTitle just before
 * super.setTitle displays it.
 */
package com.vallevel.oa.activity;

import android.text.TextUtils;

/**
 * NCC 资产盘点网页，标题用 intent 传来的 title
 */
public class AssetWebViewActivity extends WebViewActivity {

    @Override
    protected void setTitle() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        }
        super.setTitle();
    }
}
