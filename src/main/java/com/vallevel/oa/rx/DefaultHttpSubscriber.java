/*
 * Adapts an Rx Subscriber to RequestCallBack: subscription start calls beforeRequest, each item
 * calls onSuccess, and errors are mapped by NetUtil.analyzeNetworkError before onError. Completion
 * is ignored, and a null callback is allowed.
 */
package com.vallevel.oa.rx;

import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.utils.NetUtil;

import rx.Subscriber;

/**
 * rx默认请求回调
 */
public class DefaultHttpSubscriber<T> extends Subscriber<T> {

    private final RequestCallBack<T> callBack;

    public DefaultHttpSubscriber(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        if (null != callBack) {
            callBack.beforeRequest();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (null != callBack) {
            callBack.onError(NetUtil.analyzeNetworkError(e));
        }
    }

    @Override
    public void onNext(T t) {
        if (null != callBack) {
            callBack.onSuccess(t);
        }
    }
}
