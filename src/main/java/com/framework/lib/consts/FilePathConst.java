/*
 * Builds the app's file and cache directory paths once, when the class loads, from the shared
 * framework instance and context. It exposes them through static getters, together with folder
 * names and size limits. Because these values come from static initializers, FrameworkInitializer
 * must already be constructed and its init called before any member here is first touched.
 * Otherwise class initialization fails on a null reference.
 */
package com.framework.lib.consts;

import android.os.Environment;

import com.framework.lib.application.FrameworkInitializer;

import java.io.File;

public final class FilePathConst {
    public static final  String NOMEDIA                      = ".nomedia";
    public static final  String LOG_NAME                     = "error_log_%s.txt";

    /**
     * Internal files dir; the compression and audio folders sit under it.
     */
    private static final String PROJECT_BASE_PATH            = FrameworkInitializer.getInternalGetInstance().getFileRootPath();
    private static final String CACHE_BASE_PATH              = FrameworkInitializer.getInternalGetInstance().getCacheRootPath();
    /**
     * getLogRootPath also returns the internal files dir, so LOG_PATH resolves to <files dir>/log,
     * beside the audio folder.
     */
    private static final String LOG_BASE_PATH                = FrameworkInitializer.getInternalGetInstance().getLogRootPath();

    /**
     * App-specific external storage; the apk and Download folders sit here rather than in internal
     * storage.
     */
    private static final String SHARE_BASE_PATH              = FrameworkInitializer.getContext().getExternalFilesDir(null).getPath();

    private static final String LOG_DIRECTORY                = "log";
    private static final String APK_DIRECTORY                = "apk";
    private static final String AUDIO_DIRECTORY              = "audio";
    private static final String IMAGE_CACHE_DIRECTORY        = "imageCache";
    private static final String IMAGE_COMPRESS_DIRECTORY     = "imageCompress";
    /**
     * Environment.DIRECTORY_DOWNLOADS, so OTHER_FILE_PATH becomes <external files dir>/Download.
     */
    private static final String FILE_DIRECTORY               = Environment.DIRECTORY_DOWNLOADS;
    private static final String NET_CACHE_DIRECTORY          = "netCache";

    /**
     * Each path joins a base and a folder name with the platform separator, e.g. <cache
     * dir>/imageCache.
     */
    private static final String LOAD_IMAGE_CACHE_PATH        = CACHE_BASE_PATH + File.separator  + IMAGE_CACHE_DIRECTORY;
    private static final String LOG_PATH                     = LOG_BASE_PATH + File.separator + LOG_DIRECTORY;
    private static final String APK_PATH                     = SHARE_BASE_PATH + File.separator + APK_DIRECTORY;
    private static final String COMPRESS_IMAGE_CACHE_PATH    = PROJECT_BASE_PATH + File.separator + IMAGE_COMPRESS_DIRECTORY;
    private static final String AUDIO_PATH                   = PROJECT_BASE_PATH + File.separator + AUDIO_DIRECTORY;

    private static final String OTHER_FILE_PATH              = SHARE_BASE_PATH + File.separator+ FILE_DIRECTORY;
    private static final String NET_CACHE_PATH               = CACHE_BASE_PATH + File.separator + NET_CACHE_DIRECTORY;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, computed as int and widened to long.
     */
    public static final long    DEFAULT_CACHE_MAX_SIZE = 1024 * 1024 * 10;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final int     LOG_MAX_SIZE = 1024 * 1024;
    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes, well within int range.
     */
    public static final int     DEFAULT_IMAGE_CACHE_MAX_SIZE = 150 * 1024 * 1024;

    /**
     * Returns only the folder name, not a full path.
     */
    public static String getFileDirectory() {return FILE_DIRECTORY;}
    public static String getLoadImageCachePath() { return LOAD_IMAGE_CACHE_PATH; }
    public static String getLogPath() {return LOG_PATH;}
    public static String getApkPath() {return APK_PATH;}
    public static String getCompressImageCachePath() {return COMPRESS_IMAGE_CACHE_PATH;}
    public static String getAudioPath() {return AUDIO_PATH;}
    public static String getOtherFilePath() {return OTHER_FILE_PATH;}
    public static String getNetCachePath(){return NET_CACHE_PATH;}


    public static String getRootPath(){return  PROJECT_BASE_PATH;}
    public static String getCacheRootPath(){return  CACHE_BASE_PATH;}
    public static String getShareRootPath(){return  SHARE_BASE_PATH;}

    public static String getApkDirectory(){return  APK_DIRECTORY;}
    public static String getAudioDirectory(){return  AUDIO_DIRECTORY;}
    public static String getImageCacheDirectory(){return  IMAGE_CACHE_DIRECTORY;}
    public static String getImageCompressDirectory(){return  IMAGE_COMPRESS_DIRECTORY;}
    public static String getLogDirectory(){return  LOG_DIRECTORY;}
    public static String getNetCacheDirectory(){return  NET_CACHE_DIRECTORY;}
}
