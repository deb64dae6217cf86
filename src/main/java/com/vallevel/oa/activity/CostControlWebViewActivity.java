package com.vallevel.oa.activity;

/**
 * 费控网页（令牌在地址里，也写进 cookie）
 */
public class CostControlWebViewActivity extends NoticeWebViewActivity {
}
