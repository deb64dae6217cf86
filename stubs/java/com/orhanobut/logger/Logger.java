package com.orhanobut.logger;

/** Stand-in for the Logger library 1.x (com.orhanobut.logger, not served): logs through android.util.Log (by default) under the tag init set. */
public final class Logger {

    private static Settings settings = new Settings();

    private Logger() {
    }

    /** Sets the default tag; the other settings stay. */
    public static Settings init() {
        return init("PRETTYLOGGER");
    }

    /** Sets the tag; the other settings stay. */
    public static Settings init(String tag) {
        Settings fresh = new Settings();
        fresh.tag = tag;
        fresh.methodCount = settings.methodCount;
        fresh.methodOffset = settings.methodOffset;
        fresh.logLevel = settings.logLevel;
        fresh.logTool = settings.logTool;
        settings = fresh;
        return fresh;
    }

    /** A printer for this tag once. */
    public static Printer t(String tag) {
        return new Printer(settings, tag);
    }

    private static Printer printer() {
        return new Printer(settings, settings.tag);
    }

    public static void v(String message, Object... args) {
        printer().v(message, args);
    }

    public static void d(String message, Object... args) {
        printer().d(message, args);
    }

    public static void i(String message, Object... args) {
        printer().i(message, args);
    }

    public static void w(String message, Object... args) {
        printer().w(message, args);
    }

    public static void e(String message, Object... args) {
        printer().e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer().e(throwable, message, args);
    }

    public static void json(String json) {
        printer().json(json);
    }

    public static void xml(String xml) {
        printer().xml(xml);
    }
}
