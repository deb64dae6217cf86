/*
 * Decides at startup whether to fetch a fresh hot-fix patch, then hands the local patch file to a
 * PatchExecutor. With a network, loadPatch downloads on a background thread and applies afterwards
 * whether or not the download worked. Offline, it applies the existing file directly. Class
 * initialisation picks a test or product remote folder and captures the application context, so
 * AppContext must be ready before this class is first used.
 */
package com.vallevel.oa.update;

import android.content.Context;
import android.util.Log;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.utils.AppUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

public class PatchUtil {

    private static final String TAG = "PatchUtil";
    private static String REMOTE_PATCH_DIR_NAME = "product";
    private static final String REMOTE_PATCH_NAME = "patch_20240409.jar";
    private static final String REMOTE_PATCH_URL;
    private static final String LOCAL_PATCH_NAME = "patch_20240409.jar";
    private static final Context mContext;

    static {
        // When the MMKV "test" flag is set, the download comes from the test folder instead of
        // product; the flag is read only once, at class load.
        if (MMKV.defaultMMKV().decodeBool("test", false)) {
            REMOTE_PATCH_DIR_NAME = "test";
        }
        REMOTE_PATCH_URL = "https://patch-storage.example/patch/staff" + File.separator + REMOTE_PATCH_DIR_NAME + File.separator + REMOTE_PATCH_NAME;
        mContext = AppContext.getAppContext();
    }

    public static void loadPatch() {
        if (AppUtils.checkNet(AppContext.getAppContext())) {
            // 线上，需要联网下载补丁后加载
            downloadPatch();
        } else {
            // 离线，直接尝试加载补丁
            applyPatch();
        }
    }

    public static void downloadPatch() {
        new Thread(() -> DownLoadUtil.downloadFile(REMOTE_PATCH_URL, getPatchDir(), LOCAL_PATCH_NAME, new DownLoadUtil.IDownLoadListener() {
            @Override
            public void downloadSucceed() {
                applyPatch();
            }

            @Override
            public void downloadFailed(Exception e) {
                // Log.e rejects a null message, so this guard keeps an exception without a message
                // from skipping the applyPatch fallback below.
                try {
                    Log.e(TAG, e.getMessage());
                } catch (Exception exc) {
                }
                // A failed download still applies any patch already on disk from an earlier run.
                applyPatch();
            }

            @Override
            public void downloadProgress(long bytesRead, long totalSize) {

            }
        })).start();
    }

    public static void applyPatch() {
        File localPatchFile = new File(getPatchDir(), LOCAL_PATCH_NAME);
        // Without a local file no executor is started, so none of the callbacks below fire.
        if (localPatchFile.exists()) {
            new PatchExecutor(mContext, new PatchManipulateImp(), new RobustCallBack() {
                @Override
                public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                    Log.e(TAG, "onPatchListFetched " + result + " " + isNet + " " + patches.size());
                }

                @Override
                public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                    Log.e(TAG, "onPatchFetched " + result + " " + isNet + " " + patch.getLocalPath());
                }

                @Override
                public void onPatchApplied(boolean result, Patch patch) {
                    Log.e(TAG, "onPatchApplied " + result + " " + patch.getLocalPath());
                    // Removes the cache copy made in PatchManipulateImp.verifyPatch once loading
                    // has finished, whatever the result.
                    patch.delete(patch.getTempPath());
                }

                @Override
                public void logNotify(String log, String where) {
                    Log.e(TAG, "onPatchFetched " + log + " " + where);
                }

                @Override
                public void exceptionNotify(Throwable throwable, String where) {
                    Log.e(TAG, "onPatchFetched " + throwable.getMessage() + " " + where);
                }
            }).start();
        }
    }

    /**
     * Same folder the download writes to and PatchManipulateImp reads the local patch from.
     */
    public static String getPatchDir() {
        return mContext.getFilesDir().getAbsolutePath() + File.separator + "robust";
    }

}
