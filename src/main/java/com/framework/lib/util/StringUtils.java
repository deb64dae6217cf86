/*
 * Null-tolerant string checks for emptiness, Chinese characters and http(s) URL prefixes.
 */
package com.framework.lib.util;

import java.util.regex.Pattern;

/**
 * 字符串判断.
 */
public class StringUtils {
    /**
     * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 含有汉字.
     */
    public static boolean isChinese(String str) {
        // find() needs only one such character anywhere, so "abc中" counts as Chinese.
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }
}
