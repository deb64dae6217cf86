/*
 * Callback pair reporting completion without a file name, or failure with a download Error.
 */
package com.framework.download.listener;

public interface OnDownloadListener {
    void onDownloadComplete();
    void onError(com.framework.download.Error error);
}
