/*
 * OkHttp CookieJar that hands received cookies to the shared PersistentCookieStore and asks it for
 * the cookies matching each outgoing request URL.
 */
package com.framework.lib.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把服务端下发的cookie存入 PersistentCookieStore, 之后的请求带上匹配的cookie(会话跨请求保持).
 */
public class DefaultCookiesManager implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Null or empty lists skip the store, so no preferences write happens.
        if (cookies != null && !cookies.isEmpty()) {
            PersistentCookieStore.getInstance().add(url, cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return PersistentCookieStore.getInstance().get(url);
    }
}
