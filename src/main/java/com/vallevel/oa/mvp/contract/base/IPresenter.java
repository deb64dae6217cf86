/*
 * Lifecycle every presenter offers: onCreate, attachView to bind the screen, and onDestroy to
 * release it.
 */
package com.vallevel.oa.mvp.contract.base;

public interface IPresenter<V extends IView> {
    void onCreate();

    void attachView(V view);

    void onDestroy();
}
