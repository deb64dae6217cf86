/*
 * Rewrites its own extras into the ones ScanImageActivity uses, then lets the base build the
 * viewer.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 图片查看: 按 "images"(图片地址或本地路径的列表)翻页, 从 "page"(从 1 开始)那一张开始。
 * 翻页与计数沿用 ScanImageActivity("list", 从 0 开始的 "index")。
 */
public class PictureViewerActivity extends ScanImageActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void initViews(Bundle savedInstanceState) {
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        getIntent().putStringArrayListExtra("list", images);
        // "page" counts from 1 and "index" from 0: page 3 becomes index 2, and a missing page
        // defaults to 1, giving index 0.
        getIntent().putExtra("index", getIntent().getIntExtra("page", 1) - 1);
        super.initViews(savedInstanceState);
    }
}
