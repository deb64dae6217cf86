package com.meituan.robust;

import android.content.Context;

import java.util.ArrayList;

/**
 * Plain stand-in for the Robust hot-patch loader (com.meituan.robust, not served). Patches are compiled classes loaded into the running app, which this build has no means to
 * do: the loader finds no patch and reports an empty list.
 */
public class PatchExecutor extends Thread {
    private final RobustCallBack callBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        callBack.onPatchListFetched(true, false, new ArrayList<Patch>());
    }
}
