/*
 * Reformats a date-time string from one SimpleDateFormat pattern to another, using Chinese locale
 * symbols for both parsing and output.
 */
package com.framework.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间字符串的格式转换; 解析失败时原样返回.
 */
public class TimeUtils {
    public static String getFormatTimeStr(String time, String fromPattern, String toPattern) {
        if (time == null) return null;
        try {
            // An invalid pattern throws IllegalArgumentException, which this method does not
            // catch.
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Unparsable text comes back unchanged, so the caller cannot tell failure from success
            // by the result.
            return time;
        }
    }
}
