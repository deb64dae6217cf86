/*
 * Base presenter that holds its view, tracks Rx subscriptions and serves as its own request
 * callback. attachView must come before any callback can reach the view. The mIsLoad and
 * mIsRefresh flags decide whether a request shows and hides the load page or the refresh
 * indicator. onDestroy drops the view and cancels every subscription.
 */
package com.vallevel.oa.mvp.contract.base;

import com.vallevel.oa.mvp.callBack.RequestCallBack;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V extends IView, E> implements IPresenter<V>, RequestCallBack<E> {

    /**
     * A weak reference keeps the presenter from holding the view in memory. get() can return null
     * once the view is collected.
     */
    private WeakReference<V> mViewRef;

    /**
     * Subclasses add their subscriptions here so onDestroy can cancel them all at once. After
     * that, RxJava cancels anything added at once.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected boolean mIsRefresh;
    /**
     * Starts true, so the first request uses the load page. mIsLoad wins over mIsRefresh; with
     * both false, no indicator shows.
     */
    protected boolean mIsLoad = true;

    @Override
    public void onCreate() {

    }

    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    /**
     * Returns null before attachView, after onDestroy, or once the view is collected, so every
     * caller checks for null.
     */
    public V getView() {
        V view = null;
        if (mViewRef != null) {
            view = mViewRef.get();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void beforeRequest() {
        // With mIsLoad true, showLoadPage runs even if mIsRefresh is also true.
        V view = getView();
        if (view != null) {
            if (mIsLoad) {
                view.showLoadPage();
            } else if (mIsRefresh) {
                view.showRefreshPage();
            }
        }
    }


    @Override
    public void onSuccess(E bean) {
        // Hides the same indicator that beforeRequest showed, provided the flags did not change
        // between the two calls.
        V view = getView();
        if (view != null) {
            if (mIsLoad) {
                view.hideLoadPage();
            } else if (mIsRefresh) {
                view.hideRefreshPage();
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        V view = getView();
        if (view != null) {
            if (mIsLoad) {
                view.hideLoadPage();
            } else if (mIsRefresh) {
                view.hideRefreshPage();
            }
            // The message is shown whatever the flags are, but only while a view is still
            // attached.
            view.showMsg(errorMsg);
        }
    }
}
