package com.tencent.smtt.sdk;

/** Stand-in for com.tencent.smtt.sdk.CookieManager (Tencent X5, not served): hands on to android.webkit.CookieManager. */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always the system store; X5's own uses the X5 kernel's store once loaded.
     */
    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    @SuppressWarnings("deprecation")
    public void removeSessionCookie() {
        system().removeSessionCookie();
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        system().removeAllCookie();
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }
}
