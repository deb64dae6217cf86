/*
 * Declares the list presenter operations: refresh, load the next page, and initial load. V is
 * bounded by IListDataView.
 */
package com.vallevel.oa.mvp.contract.base;

public interface IListDataPresenter<V extends IListDataView> extends IPresenter {
    void refreshData();

    void loadMore();

    void loadData();
}
