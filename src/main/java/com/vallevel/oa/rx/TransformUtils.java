/*
 * Supplies one Transformer, applied with compose, that subscribes and unsubscribes on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.vallevel.oa.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 统一rx线程处理
 */
public class TransformUtils {

    /**
     * 统一线程工具
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return tObservable -> tObservable.unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
