/*
 * Keeps an in-memory map of cookies keyed by domain, path and name, mirrored into a private
 * SharedPreferences file; the constructor rebuilds the map from that file. Writes update the map
 * and the file together under the instance lock, and reads filter by expiry and URL match. The
 * single instance is created lazily from the framework context.
 */
package com.framework.lib.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.FrameworkInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的cookie: 按 域名|路径|名称 保存在 SharedPreferences 中, 进程重启后仍在.
 */
public class PersistentCookieStore {
    private static final String PREF_NAME = "framework_cookies";
    private static volatile PersistentCookieStore sInstance;
    private final SharedPreferences mPrefs;
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    private PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            // The limit of 3 keeps any '|' inside a cookie name in the last part; keys with fewer
            // parts are skipped.
            String[] parts = entry.getKey().split("\\|", 3);
            if (parts.length < 3 || !(entry.getValue() instanceof String)) continue;
            HttpUrl url = HttpUrl.parse("http://" + parts[0] + parts[1]);
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
    }

    public static PersistentCookieStore getInstance() {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (PersistentCookieStore.class) {
                if (sInstance == null) {
                    sInstance = new PersistentCookieStore(FrameworkInitializer.getContext());
                }
            }
        }
        return sInstance;
    }

    private static String key(Cookie cookie) {
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie cookie : cookies) {
            String key = key(cookie);
            // A cookie already past its expiry deletes any stored entry with the same key, which
            // is how a server clearing a cookie takes effect.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                mCookies.remove(key);
                editor.remove(key);
            } else {
                mCookies.put(key, cookie);
                editor.putString(key, cookie.toString());
            }
        }
        // apply() writes the file asynchronously, while the map has already changed.
        editor.apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : mCookies.values()) {
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized List<Cookie> getAllCookies() {
        return new ArrayList<>(mCookies.values());
    }

    /**
     * 全部cookie拼成请求头的形式: name=value; name2=value2
     */
    public synchronized String getAllCookiesStr() {
        // Unlike get, no expiry or URL filter is applied here.
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : mCookies.values()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(cookie.name()).append('=').append(cookie.value());
        }
        return sb.toString();
    }

    public synchronized void removeAll() {
        mCookies.clear();
        mPrefs.edit().clear().apply();
    }
}
