/*
 * Keeps one shared Gson instance and uses it to parse JSON from a Reader into any given type.
 */
package com.framework.lib.util;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 共用一个 Gson 解析.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Reader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
