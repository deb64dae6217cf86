package com.vallevel.oa.utils;

import org.json.JSONObject;

/**
 * JSON 取值工具
 */
public class JSONUtil {

    /**
     * 取字符串：对象为空、键不存在或值为 JSON null 时返回 ""（JSONObject.optString 会把 null 变成 "null"）
     */
    public static String optString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key);
    }
}
