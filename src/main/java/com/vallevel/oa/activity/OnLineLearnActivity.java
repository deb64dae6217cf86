/*
 * Builds the learning page address with the current session token appended, storing it in mUrl on
 * each getUrl call.
 */
package com.vallevel.oa.activity;

import com.vallevel.oa.Session;

/**
 * 在线学习网页（进入前已刷新令牌，令牌随地址带上）
 */
public class OnLineLearnActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        mUrl = "https://m.staff-oa.example/home/mix/study.html#/?token=" + Session.getInstance().getToken();
        return mUrl;
    }
}
