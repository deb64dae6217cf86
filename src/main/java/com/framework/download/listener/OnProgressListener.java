/*
 * Single-method callback interface that is handed a Progress object.
 */
package com.framework.download.listener;

import com.framework.download.Progress;

public interface OnProgressListener {

    void onProgress(Progress progress);

}
