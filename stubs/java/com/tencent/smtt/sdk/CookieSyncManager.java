package com.tencent.smtt.sdk;

import android.content.Context;

/** Stand-in for com.tencent.smtt.sdk.CookieSyncManager (Tencent X5, not served): writes the cookies through android.webkit.CookieManager. */
public class CookieSyncManager {

    private static CookieSyncManager sInstance;

    /**
     * Ignores the context, which X5 uses to create its sync manager.
     */
    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) sInstance = new CookieSyncManager();
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
        return sInstance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
