/*
 * Returns the uppercase initial for the first character of a string. ASCII letters are taken as
 * they are. Other characters are encoded as GB2312, and the two-byte code is looked up in a sorted
 * range table. Anything not matched, and null or empty input, gives "#".
 */
package com.framework.lib.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 汉字拼音首字母(按 GB2312 一级汉字的编码区间), 字母原样大写, 其它为 "#".
 */
public class FirstLetterUtils {
    /**
     * LETTERS[i] applies to codes from BOUNDS[i] up to but not including BOUNDS[i+1]; BOUNDS has
     * one more entry than LETTERS, so the last range has an upper end.
     */
    private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    public static String getFirstLetter(String str) {
        if (str == null || str.isEmpty()) return "#";
        char c = str.charAt(0);
        // ASCII digits, punctuation and spaces are not letters and give "#".
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(c).toUpperCase(Locale.US) : "#";
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Characters that GB2312 cannot encode as two bytes return "#" here.
            if (bytes.length < 2) return "#";
            // The two bytes are joined big-endian with sign bits masked off, so bytes 0xB0 and
            // 0xA1 give 0xB0A1.
            int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return String.valueOf(LETTERS[i]);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }
}
