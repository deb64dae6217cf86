/*
 * Router-provided service for uploading pending data from an Activity and checking whether any
 * exists.
 */
package com.jallatro.base.service;

import android.app.Activity;

import com.framework.router.facade.template.IProvider;

public interface OrderUploadService extends IProvider {
    void uploadPendingUploadData(Activity activity);
    boolean isExistPendingUploadData();
}
