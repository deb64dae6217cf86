package com.meituan.robust;

import android.content.Context;

import java.util.List;

/** Plain stand-in for the Robust hot-patch loader (com.meituan.robust, not served): the app's steps for finding, fetching and checking patches. */
public abstract class PatchManipulate {
    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
