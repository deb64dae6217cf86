/*
 * Wraps the Logger library behind static methods that write nothing unless AppConfig.IS_DEBUG is
 * true. The static block configures Logger once with the fixed tag. Each logging method runs the
 * same setup again before it writes. The one-argument forms initialise with the fixed tag. The
 * two-argument forms initialise with Logger's default and then apply the caller's tag to that
 * single call through Logger.t. applySettings is the one place that sets stack depth, level filter
 * and output tool, so both families share one configuration.
 */
package com.common.utils;

import com.vallevel.oa.AppConfig;
import com.orhanobut.logger.AndroidLogTool;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

/**
 * 日志处理类.<br>
 * 仅在 {@link AppConfig#IS_DEBUG} 为 true 时输出日志.
 */
public class BrcLog {


    /**
     * Throws so that reflection cannot create an instance; every member is static.
     */
    private BrcLog() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String TAG = "brcOa";
    /**
     * Level constants numbered 1 to 5 in rising severity, from VERBOSE to ERROR.
     */
    public final static int VERBOSE = 1;
    public final static int DEBUG = 2;
    public final static int INFO = 3;
    public final static int WARN = 4;
    public final static int ERROR = 5;


    static {

        // Runs once when the class loads, so Logger is configured before the first debug check is
        // made.
        applySettings(Logger.init(TAG));
    }

    /**
     * Shows three stack frames per entry starting at offset 0, filters entries by
     * AppConfig.LOG_LEVEL, and writes through AndroidLogTool.
     */
    private static void applySettings(Settings settings) {
        settings.methodCount(3)
                .logLevel(com.vallevel.oa.AppConfig.LOG_LEVEL)
                .methodOffset(0)
                .logTool(new AndroidLogTool()); // custom log tool, optional
    }

    public static void v(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            // On every verbose call, prints the current debug flag and log level to standard
            // output in addition to the Logger entry.
            System.out.println("AppConfig.IS_DEBUG:"+ com.vallevel.oa.AppConfig.IS_DEBUG+",AppConfig.LOG_LEVEL:"+AppConfig.LOG_LEVEL);
            // Reads AppConfig.LOG_LEVEL into the settings again before each write, rather than
            // relying only on the static block.
            applySettings(Logger.init(TAG));
            Logger.v(message);
        }
    }

    public static void d(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));
            Logger.d(message);
        }
    }

    public static void i(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));
            Logger.i(message);
        }
    }

    public static void w(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));
            Logger.w(message);
        }
    }

    public static void e(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));
            Logger.e(message);
        }
    }

    public static void json(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));
            Logger.json(message);
        }
    }

    public static void xml(String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));

            Logger.xml(message);
        }
    }

    public static void exception(Throwable t) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init(TAG));

            // Logs the throwable at error level with no message text of its own.
            Logger.e(t, null);
        }
    }


    public static void v(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            // Uses Logger.init() without the fixed tag here. The parameter named TAG shadows the
            // field and is applied to this one call through Logger.t.
            applySettings(Logger.init());

            Logger.t(TAG).v(message);
        }
    }

    public static void d(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init());

            Logger.t(TAG).d(message);
        }
    }

    public static void i(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init());

            Logger.t(TAG).i(message);
        }
    }

    public static void w(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init());

            Logger.t(TAG).w(message);
        }
    }

    public static void e(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init());

            Logger.t(TAG).e(message);
        }
    }

    public static void json(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init());

            Logger.t(TAG).json(message);
        }
    }

    public static void xml(String TAG, String message) {
        if (com.vallevel.oa.AppConfig.IS_DEBUG) {
            applySettings(Logger.init());

            Logger.t(TAG).xml(message);
        }
    }
}
