/*
 * Before the page loads, optionally stores the session token as a "token" cookie for the page's
 * URL, so the page gets the login from the cookie rather than from the address.
 */
package com.vallevel.oa.activity;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.vallevel.oa.Session;

/**
 * 公告（ECM）网页。intent 的 cookie_token 为 true 时先把登录令牌写进页面的 cookie
 */
public class NoticeWebViewActivity extends WebViewActivity {

    @Override
    protected void loadUrl() {
        if (getIntent().getBooleanExtra("cookie_token", false)) {
            String url = getUrl();
            // The cookie is set and synced before super.loadUrl, so the first request already
            // carries it.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "token=" + Session.getInstance().getToken());
            CookieSyncManager.getInstance().sync();
        }
        super.loadUrl();
    }
}
