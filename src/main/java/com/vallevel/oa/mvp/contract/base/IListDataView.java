/*
 * Declares list-screen callbacks for Serializable items: a refreshed page, an appended page,
 * whether more pages remain, and an empty state.
 */
package com.vallevel.oa.mvp.contract.base;

import java.io.Serializable;
import java.util.List;

public interface IListDataView<V extends Serializable> extends IView {
    void hideEmptyView();

    void refreshSuccess(List<V> data);

    void loadMoreSuccess(List<V> data);

    void showNoMore();

    void showHasMore();

    void showEmptyView();
}
