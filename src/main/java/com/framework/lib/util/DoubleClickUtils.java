/*
 * Treats a click as repeated when it comes within the interval after the last accepted click, and
 * only accepted clicks move the shared timestamp.
 */
package com.framework.lib.util;

/**
 * 防重复点击: 与上次点击的间隔小于给定毫秒数(默认500)时为重复点击.
 */
public class DoubleClickUtils {
    private static long sLastClickTime;

    public static boolean isMuitClick() {
        return isMuitClick(500);
    }

    public static synchronized boolean isMuitClick(long interval) {
        long now = System.currentTimeMillis();
        // If the clock has gone backwards, now is below the stored time, so the click is accepted
        // and the timestamp is reset.
        if (now - sLastClickTime < interval && now >= sLastClickTime) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
