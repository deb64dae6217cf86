package com.vallevel.oa;

import android.os.Environment;

import com.orhanobut.logger.LogLevel;

import java.io.File;

/**
 * 应用全局配置
 */
public class AppConfig {

    /** 调试模式（登录页输入 *#DL# 可切换） */
    public static boolean IS_DEBUG = false;

    /** 日志级别 */
    public static LogLevel LOG_LEVEL = LogLevel.NONE;

    /** 联合账号模式：登录时选择角色 */
    public static final boolean UNION_FEATURE = false;

    /** 本地通知编号，每发一条加一 */
    public static int pushId = 0;

    /** 通用缓存目录 */
    public static String COMMON_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "vallevel" + File.separator + "cache";
}
