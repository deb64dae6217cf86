/*
 * Abstract callback set for download events: subclasses must handle errors and completion, while
 * progress, pause, start or resume, and cancel default to no-ops.
 */
package com.framework.download.listener;

import com.framework.download.Progress;

public abstract class DownloadListener {

    public abstract void onError(com.framework.download.Error error);


    public abstract void onDownloadComplete(String fileName);


    public void onProgress(Progress progress) {

    }

    public void onPause() {

    }

    public void onStartOrResume() {

    }

    public void onCancel() {

    }
}
