/*
 * Callback that a request reports to: first beforeRequest, then onSuccess with a typed result or
 * onError with a message.
 */
package com.vallevel.oa.mvp.callBack;

public interface RequestCallBack<T> {
    public void beforeRequest();
    public void onSuccess(T bean);
    public void onError(String errorMsg);

}
