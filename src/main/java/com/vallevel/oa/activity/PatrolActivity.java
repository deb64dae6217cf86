/*
 * Builds the patrol page address with the session user id appended and stores it in mUrl.
 */
package com.vallevel.oa.activity;

import com.vallevel.oa.Session;

/**
 * 巡更（旧版）网页
 */
public class PatrolActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        mUrl = "https://m.staff-oa.example/home/mix/patrol.html#/?userId=" + Session.getInstance().getUserId();
        return mUrl;
    }
}
