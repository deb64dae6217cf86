/*
 * Writes messages to Android's Log at debug or error level. Every public method ends in log(),
 * which drops output unless both switches in the single shared Config are on. Calls without a tag
 * use DEFAULT_TAG, and varargs calls first join their parts with spaces.
 */
package com.framework.lib.log;

import android.util.Log;

/**
 * 日志输出: Logger.d(tag, msg) 或 Logger.d(msg), 经 getConfig() 开关.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static final Config CONFIG = new Config();

    private Logger() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * A lone String argument resolves to this overload, not the varargs one, so Logger.d("msg")
     * logs under DEFAULT_TAG.
     */
    public static void d(Object contents) {
        log(Log.DEBUG, DEFAULT_TAG, contents);
    }

    public static void d(String tag, Object... contents) {
        log(Log.DEBUG, tag, join(contents));
    }

    public static void d2(Object contents) {
        log(Log.DEBUG, DEFAULT_TAG, contents);
    }

    public static void e2(Object contents) {
        log(Log.ERROR, DEFAULT_TAG, contents);
    }

    public static void e(Object contents) {
        log(Log.ERROR, DEFAULT_TAG, contents);
    }

    public static void e(String tag, Object... contents) {
        log(Log.ERROR, tag, join(contents));
    }

    private static String join(Object... contents) {
        if (contents == null) return "null";
        // A space goes in only once text exists: join("a", null, 1) gives "a null 1", while a
        // leading empty string adds no space.
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }

    private static void log(int level, String tag, Object contents) {
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch) return;
        // A null tag falls back to DEFAULT_TAG, and String.valueOf prints a null message as
        // "null".
        Log.println(level, tag == null ? DEFAULT_TAG : tag, String.valueOf(contents));
    }

    public static class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }
    }
}
