/*
 * Turns DownLoadUtil callbacks, which arrive on OkHttp's thread, into messages on
 * DownloadingService's handler. Progress becomes whole-percent State_DOWNLOAD messages, success
 * becomes State_FINISH, and any failure becomes State_CANCEL.
 */
package com.vallevel.oa.update;

import android.os.Bundle;
import android.os.Message;

class ServiceDownloadListener implements DownLoadUtil.IDownLoadListener {
    final DownloadingService mService;
    /**
     * Highest percent sent so far. Starting at 0 means 0% is never posted.
     */
    int mProgress;
    ServiceDownloadListener(DownloadingService service){
        mService = service;
        mProgress = 0;
    }

    @Override
    public void downloadProgress(long currentLength, long totalLength) {
        // For example, 5,242,880 of 10,485,760 bytes gives 50. Only a rise sends a message, so a
        // download sends at most 100. A total of -1 (unknown length) gives a negative value, and
        // nothing is sent.
        int progress = (int) ((currentLength * 1.0f )/ totalLength * 100);
        if (progress <= mProgress)
            return;
        mProgress = progress;
        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        bundle.putLong("currentSize", currentLength);
        bundle.putLong("totalSize", totalLength);
        Message message = mService.handler.obtainMessage();
        message.what = DownloadingService.State_DOWNLOAD;
        message.setData(bundle);
        mService.handler.sendMessage(message);
    }

    @Override
    public void downloadSucceed() {
        mService.handler.sendEmptyMessage(DownloadingService.State_FINISH);//正常结束
    }

    @Override
    public void downloadFailed(Exception e) {
        mService.handler.sendEmptyMessage(DownloadingService.State_CANCEL);//下载失败
    }
}
