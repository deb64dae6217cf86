/*
 * Thin wrappers over Android Base64 that always use NO_WRAP, so encoded output has no line breaks
 * and decoding expects none.
 */
package com.framework.lib.util;

import android.util.Base64;

/**
 * Base64 编解码(NO_WRAP).
 */
public class EncodeUtils {
    public static byte[] base64Encode(byte[] input) {
        return Base64.encode(input, Base64.NO_WRAP);
    }

    public static byte[] base64Encode(String input) {
        // getBytes() with no argument uses the platform default charset, so the same text may
        // encode differently where that default differs.
        return base64Encode(input.getBytes());
    }

    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(byte[] input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
