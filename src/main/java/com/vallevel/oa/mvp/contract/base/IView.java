/*
 * Screen-state methods every view offers: show and hide the load page, show and hide the refresh
 * indicator, and show a message.
 */
package com.vallevel.oa.mvp.contract.base;

public interface IView {
    void showLoadPage();

    void hideLoadPage();

    void showRefreshPage();

    void hideRefreshPage();

    void showMsg(String s);
}
