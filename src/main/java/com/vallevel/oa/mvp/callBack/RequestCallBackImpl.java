/*
 * Implements RequestCallBack with three empty methods, so a subclass overrides only the callbacks
 * it needs.
 */
package com.vallevel.oa.mvp.callBack;

public class RequestCallBackImpl<T> implements RequestCallBack<T> {

    @Override
    public void beforeRequest() {

    }

    @Override
    public void onSuccess(T bean) {

    }

    @Override
    public void onError(String errorMsg) {

    }
}
