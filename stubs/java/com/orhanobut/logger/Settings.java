package com.orhanobut.logger;

/** Stand-in for the Logger library 1.x (com.orhanobut.logger, not served): the tag, level and tool the Logger uses. */
public class Settings {
    String tag = "PRETTYLOGGER";
    int methodCount = 2;
    int methodOffset;
    LogLevel logLevel = LogLevel.FULL;
    LogTool logTool = new AndroidLogTool();

    public Settings methodCount(int methodCount) {
        this.methodCount = Math.max(0, methodCount);
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    public Settings logTool(LogTool logTool) {
        this.logTool = logTool;
        return this;
    }
}
