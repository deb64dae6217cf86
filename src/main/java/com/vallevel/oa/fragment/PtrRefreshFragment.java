/*
 * Base for pull-to-refresh list screens: a PtrClassicFrameLayout wrapping a RecyclerView.
 * Subclasses supply the adapter in initAdapter, run the request in queryData, then report back
 * through loadSucceed or loadErr. The base keeps the page number and the refresh/load-more flags
 * those callbacks use to decide what happened. loadData starts with a dialog, refreshData handles
 * pull-down and loadMore handles pull-up; each resets or advances paging before calling queryData.
 */
package com.vallevel.oa.fragment;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

public abstract class PtrRefreshFragment<T> extends BaseFragment {

    /**
     * Both views are assigned by PtrRefreshFragment_ViewBinding before initContentView runs.
     */
    @BindView(R.id.pcf_layout)
    protected PtrClassicFrameLayout pcfLayout;
    @BindView(R.id.rv_list)
    protected RecyclerView rvList;

    protected RecyclerView.Adapter mAdapter;

    /**
     * Wraps mAdapter so header and footer rows can be added. Data changes are signalled on
     * mAdapter.
     */
    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;

    /**
     * One-based page index. 1 means the list is being replaced rather than appended to.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;

    protected boolean isMoreData = true;

    protected boolean isRefresh = false;

    protected boolean isLoadMore = false;

    /**
     * Holds the items of every page loaded since the last page-1 load.
     */
    protected ArrayList<T> dataList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.layout_ptr_list;
    }

    @Override
    public void initContentView(View root) {
        // initAdapter must run first, because initListView wraps mAdapter.
        initAdapter();
        initListView();
        initPtrLayout();
    }

    @Override
    public void initData() {
        loadData();
    }

    protected abstract void initAdapter();

    protected void initPtrLayout() {
        pcfLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network, the refresh spinner is stopped at once and no query is made.
                if (!AppUtils.networkFilter(mActivity)) {
                    pcfLayout.refreshComplete();
                    return;
                }
                refreshData();
            }
        });

        pcfLayout.setLoadMoreEnable(true);
        pcfLayout.setOnLoadMoreListener(() -> {
            if (!AppUtils.networkFilter(mActivity)) {
                // Passing true keeps load-more enabled, so the user can pull up again to retry.
                pcfLayout.loadMoreComplete(true);
                return;
            }
            loadMore();
        });
    }

    protected void initListView() {
        rvList.setLayoutManager(getLayoutManager());
        rvList.setItemAnimator(new DefaultItemAnimator());
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        rvList.setAdapter(mRecyclerAdapterWithHF);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    protected RecyclerView getRecyclerView() {
        return rvList;
    }

    protected PtrClassicFrameLayout getPtrClassicFrameLayout() {
        return pcfLayout;
    }

    protected int getItemSize() {
        return dataList.size();
    }

    public void showLoadMore(boolean isLoadMore) {
        if (pcfLayout != null) {
            pcfLayout.loadMoreComplete(isLoadMore);
        }
    }


    public void reLoading() {
        showDialog();
        loadData();
    }

    /**
     * On a failed load-more, pageNum is stepped back so the next pull-up asks for the same page
     * again; for example 3 returns to 2. A failure on page 1 that is not a load-more shows the
     * error page.
     */
    protected void loadErr() {
        if (pcfLayout == null) return;
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        if (isLoadMore) {
            pageNum = pageNum - 1;
            isLoadMore = false;
            showLoadMore(true);
        } else if (pageNum == 1) {
            showCodeErrorPage();
        }
    }

    /**
     * For subclasses that manage their own data. size is the number of items in the page just
     * received.
     */
    protected void loadSucceed(int size) {
        if (pcfLayout == null) return;
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        if (getItemSize() == 0) {
            showBlankPagePage();
        }
        // A full page means more may exist. With pageSize 20, 20 items keeps load-more enabled,
        // while 7 items turns it off.
        isMoreData = size == pageSize;
        showLoadMore(isMoreData);
        isRefresh = false;
        isLoadMore = false;
    }

    protected void loadSucceed(List<T> list) {
        if (pcfLayout == null) return;
        // Page 1 replaces the list; later pages append to it.
        if (pageNum == 1) {
            dataList.clear();
        }
        // A null or empty list counts as 0 items, so load-more turns off and, if nothing was
        // stored before, the blank page appears.
        int size = 0;
        if (list != null && list.size() > 0) {
            size = list.size();
            dataList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        if (getItemSize() == 0) {
            showBlankPagePage();
        }
        isMoreData = size == pageSize;
        showLoadMore(isMoreData);
        isRefresh = false;
        isLoadMore = false;
    }

    protected void refreshData() {
        pageNum = 1;
        isRefresh = true;
        isMoreData = true;
        queryData();
    }

    protected void loadMore() {
        isLoadMore = true;
        pageNum = pageNum + 1;
        queryData();
    }

    protected void loadData() {
        pageNum = 1;
        isRefresh = false;
        isMoreData = false;
        showDialog();
        queryData();
    }

    /**
     * Does nothing here; subclasses override it to send the request for pageNum and pageSize.
     */
    protected void queryData() {
    }

    /**
     * True only for a plain loadData load, not a pull-down or pull-up.
     */
    protected boolean isShowLoadPage() {
        return !isLoadMore && !isRefresh;
    }
}
