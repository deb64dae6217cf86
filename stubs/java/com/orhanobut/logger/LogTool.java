package com.orhanobut.logger;

/** Stand-in for the Logger library 1.x (com.orhanobut.logger, not served): where the lines go. */
public interface LogTool {
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);
}
