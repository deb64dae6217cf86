/*
 * Response listener that also receives upload progress, along with the action id and other data.
 */
package com.framework.lib.net.progress;

import com.framework.lib.net.ResponseListener;

/**
 * 文件上传时另外接收进度的回调.
 */
public interface ProgressResponseListener extends ResponseListener {
    void onResponseProgress(int type, int actionId, String otherData, ProgressInfo progressInfo);
}
