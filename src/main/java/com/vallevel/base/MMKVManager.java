/*
 * Process-wide singleton over MMKV's default instance. Strings and booleans are stored directly,
 * and other objects are stored as Gson JSON. The read methods return an empty string, false or
 * null for missing keys.
 */
package com.vallevel.base;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 键值存储的封装（MMKV 需先在 Application 中 initialize）。
 * 对象以 JSON 存取。
 */
public class MMKVManager {

    private static MMKVManager sInstance;
    private final Gson mGson = new Gson();

    private MMKVManager() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls get the same instance.
     */
    public static synchronized MMKVManager getMMKVManager() {
        if (sInstance == null) {
            sInstance = new MMKVManager();
        }
        return sInstance;
    }

    /**
     * Fetched on every call rather than cached, so it only needs MMKV to be initialized before the
     * first read or write.
     */
    private MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public void saveString(String key, String value) {
        mmkv().encode(key, value);
    }

    public String readString(String key) {
        return mmkv().decodeString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        mmkv().encode(key, value);
    }

    public boolean readBoolean(String key) {
        return mmkv().decodeBool(key, false);
    }

    /**
     * 对象转成 JSON 保存
     */
    public void saveData(String key, Object data) {
        mmkv().encode(key, data == null ? null : mGson.toJson(data));
    }

    /**
     * 读出 JSON 转成对象，没有或解析失败返回 null
     */
    public <T> T readData(String key, Class<T> clazz) {
        // Missing and empty entries both give null, and a JSON parse failure is logged and also
        // returns null.
        String json = mmkv().decodeString(key, null);
        if (json == null || json.length() == 0) return null;
        try {
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
