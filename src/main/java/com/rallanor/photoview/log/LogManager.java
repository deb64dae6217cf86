/*
 * Holds one static Logger, LoggerDefault at first; setLogger replaces it for all later getLogger
 * calls.
 */
package com.rallanor.photoview.log;

/**
 * 注册自己实现的日志类
 */
public final class LogManager {
    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
