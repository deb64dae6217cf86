package com.meituan.robust;

import java.util.List;

/** Plain stand-in for the Robust hot-patch loader (com.meituan.robust, not served): what the loader reports. */
public interface RobustCallBack {
    void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches);

    void onPatchFetched(boolean result, boolean isNet, Patch patch);

    void onPatchApplied(boolean result, Patch patch);

    void logNotify(String log, String where);

    void exceptionNotify(Throwable throwable, String where);
}
