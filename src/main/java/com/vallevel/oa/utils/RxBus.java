/*
 * Process-wide event bus. One lazily created instance wraps a PublishSubject; post pushes any
 * object into it, and toObservable filters the stream by class. Subscribers receive only the
 * events posted after they subscribe.
 */
package com.vallevel.oa.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 发出事件，toObservable 按类型订阅。
 */
public class RxBus {
    private static volatile RxBus sInstance;
    /**
     * The serialized wrapper lets post be called from several threads at once.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
