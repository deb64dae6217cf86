/*
 * Uploads a batch of attachments with one request each and reports progress through
 * UploadCallback. It counts successes against the batch size and calls uploadComplete once every
 * upload has succeeded; a null or empty list completes at once. A failure reply sets a stop flag,
 * which is checked before each upload starts, shows the server's message, and leaves the count
 * short so uploadComplete is not called. The counters are instance fields, so starting a new batch
 * resets the one in progress.
 */
package com.vallevel.oa.utils;

import android.app.Activity;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.ToastUtils;
import com.vallevel.oa.model.UploadAttachment;
import com.vallevel.oa.net.SimpleCallback;

import java.util.List;

import org.json.JSONObject;

public class UploadAttachmentsUtils {
    private UploadCallback mUploadCallback;

    private int mPhotoSize;
    private int mUploadedSize;
    private boolean isStop;

    public void uploadPhotos(Activity activity, List<UploadAttachment> photos, UploadCallback uploadCallback) {
        this.mUploadCallback = uploadCallback;
        // An empty batch still fires uploadComplete so callers can go on.
        if(photos == null || photos.size() == 0){
            if(mUploadCallback != null){
                mUploadCallback.uploadComplete();
            }
            return;
        }
        mPhotoSize = photos.size();
        // The counters and the stop flag are reset for each new batch.
        mUploadedSize = 0;
        isStop = false;
        for(UploadAttachment uploadAttachment : photos){
            uploadPhoto(activity, uploadAttachment);
        }
    }

    private void uploadPhoto(Activity activity, final UploadAttachment uploadAttachment) {
        if(isStop) return;
        NetworkUtils.uploadFile(activity,
                "https://attachments.example/app/upload.app",
                uploadAttachment.toInputJson(activity),
                new SimpleCallback() {
                    @Override
                    public void doExtra(JSONObject json) {
                        // "r" equal to "0" means success. The returned "ai" id is stored on the
                        // attachment before the callbacks run, so uploadSuccess already sees it.
                        if ("0".equals(json.optString("r"))) {
                            // 取出报修图片id
                            String ai = json.optString("ai");
                            BrcLog.d("AQuery-SimpleCallback", "Photo upload success, ai is " + ai);
                            uploadAttachment.setAi(ai);
                            mUploadedSize++;
                            if(mUploadCallback != null){
                                mUploadCallback.uploadSuccess(uploadAttachment);
                            }
                            // Worked example: with three photos, completion fires only after the
                            // third success. A single failure leaves the count at 2 or less, so it
                            // never fires.
                            if(mUploadedSize == mPhotoSize){
                                if(mUploadCallback != null){
                                    mUploadCallback.uploadComplete();
                                }
                            }
                        } else {
                            isStop = true;
                            String msg = json.optString("m");
                            ToastUtils.show(msg);
                            BrcLog.d("AQuery-SimpleCallback", msg);
                        }
                    }
                });
    }


    public interface UploadCallback {
        //上传成功
        void uploadSuccess(UploadAttachment uploadAttachment);

        //所有上传结束回调
        void uploadComplete();
    }

}
