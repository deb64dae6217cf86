/*
 * Adapts ResponseListener to two simpler hooks: success receives the request and response
 * unchanged, while a failure is reduced to a single text.
 */
package com.framework.lib.net.simple;

import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 简化的回调: 成功给出结果, 失败只给出描述.
 */
public abstract class SimpleResponseListener implements ResponseListener {

    protected abstract void success(IRequest request, IResponse response);

    /**
     * Does nothing by default, so subclasses may ignore failures.
     */
    protected void fail(IRequest request, String resultDesc) {
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        success(request, response);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        String desc = response.getResultDesc();
        // The server description wins; the throwable's message is used only when that description
        // is null, and desc stays null if both are missing.
        if (desc == null && response.getThrowable() != null) {
            desc = response.getThrowable().getMessage();
        }
        fail(request, desc);
    }
}
