package com.vallevel.oa.activity;

/**
 * 数据看板网页
 */
public class DataBoardWebViewActivity extends WebViewActivity {
}
