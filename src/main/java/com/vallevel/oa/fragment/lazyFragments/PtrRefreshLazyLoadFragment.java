/*
 * Base for lazily loaded, paged lists in a pull-to-refresh layout with load-more. initContentView
 * builds the adapter, wraps it in a header/footer adapter on the RecyclerView and installs the
 * refresh and load-more handlers; the first visible dispatch calls loadData. refreshData, loadMore
 * and loadData each set pageNum and the flags, then call queryData, which subclasses fill in to
 * fetch a page and report back through loadSucceed or loadErr. Those end the refresh state, choose
 * the blank or error page, and set isMoreData from whether the page came back full.
 */
package com.vallevel.oa.fragment.lazyFragments;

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

public abstract class PtrRefreshLazyLoadFragment<T> extends LazyLoadFragment {

    /**
     * Pages start at 1. Page 1 makes loadSucceed(List) replace dataList, and makes loadErr show
     * the full error page.
     */
    protected int pageNum = 1;
    /**
     * A page shorter than this ends paging: with 20, a result of 20 keeps load-more on, while 19
     * turns it off.
     */
    protected int pageSize = 20;

    //默认能加载更多
    protected boolean isMoreData = true;
    //是否是下拉刷新
    protected boolean isRefresh = false;
    //是否是加载更多
    protected boolean isLoadMore = false;
    @BindView(R.id.pcf_layout)
    protected PtrClassicFrameLayout pcfLayout;

    //recyclerview视图
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    /**
     * initAdapter must assign this before initListView wraps it; loadSucceed(List) notifies this
     * inner adapter, not the wrapper.
     */
    protected RecyclerView.Adapter mAdapter;

    //显示在列表中的数据
    protected ArrayList<T> dataList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.layout_ptr_list;
    }

    @Override
    public void initContentView(View view) {
        // Order matters: initListView wraps mAdapter, so initAdapter has to run first.
        initAdapter();
        initListView();
        initPtrLayout();
    }

    protected abstract void initAdapter();

    @Override
    protected void lazyInitData() {
        loadData();
    }

    protected void initPtrLayout() {
        pcfLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When AppUtils.networkFilter returns false, the refresh indicator is closed and
                // refreshData is not called.
                if (!AppUtils.networkFilter(mActivity)) {
                    pcfLayout.refreshComplete();
                    return;
                }
                refreshData();
            }
        });

        //is enable loadmore
        pcfLayout.setLoadMoreEnable(true);
        pcfLayout.setOnLoadMoreListener(() -> {
            if (!AppUtils.networkFilter(mActivity)) {
                // Load-more is completed with true, which keeps it enabled so the user can try
                // again.
                pcfLayout.loadMoreComplete(true);
                return;
            }
            loadMore();
        });
    }

    /**
     * 设置recyclerview
     */
    protected void initListView() {
        rvList.setLayoutManager(getLayoutManager());
        //使用默认的条目动画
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


    /**
     * @param isShow decide whether you can LoadMore
     */
    public void showLoadMore(boolean isShow) {
        // pcfLayout is null before binding and after unbind, so late calls are ignored.
        if (pcfLayout != null) {
            pcfLayout.loadMoreComplete(isShow);
        }
    }

    @Override
    public void reLoading() {
        // A retry from the error page reloads page 1 with the dialog shown.
        showDialog();
        loadData();
    }

    protected void loadErr() {
        if (pcfLayout == null) {
            return;
        }
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        // A failed first page shows the error page. A failed load-more steps pageNum back, e.g. 3
        // to 2, so the next load-more asks for page 3 again, and it restores the previous
        // load-more state.
        if (pageNum == 1) {
            showCodeErrorPage();
        } else if (isLoadMore) {
            pageNum--;
            showLoadMore(isMoreData);
        }
        isRefresh = false;
        isLoadMore = false;
    }

    protected void loadSucceed(int size) {
        if (pcfLayout == null) {
            return;
        }
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        // getItemSize can be overridden, so a subclass keeping its own list can report that list's
        // size for the blank-page check.
        int count = getItemSize();
        if (count == 0) {
            showBlankPagePage();
        }
        // size is the count just received, not the running total.
        isMoreData = size == pageSize;
        showLoadMore(size == pageSize);
        isRefresh = false;
        isLoadMore = false;
    }

    protected void loadSucceed(List<T> list) {
        if (pcfLayout == null) {
            return;
        }
        int size = 0;
        // Page 1 replaces the list, whether it comes from a refresh or the initial load; later
        // pages append.
        if (pageNum == 1) {
            dataList.clear();
        }
        // A null or empty list leaves size at 0, so load-more turns off and, if dataList is then
        // empty, the blank page shows.
        if (list != null && list.size() > 0) {
            size = list.size();
            dataList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        int count = getItemSize();
        if (count == 0) {
            showBlankPagePage();
        }
        isMoreData = size == pageSize;
        showLoadMore(size == pageSize);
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
        // pageNum moves forward before the request; loadErr undoes it if the request fails.
        pageNum++;
        queryData();
    }

    protected void loadData() {
        pageNum = 1;
        isRefresh = false;
        // isMoreData stays false until the first result sets it.
        isMoreData = false;
        showDialog();
        queryData();
    }

    protected void queryData() {
    }

    /**
     * True only for the initial load or reLoading, so subclasses can show the full-page loader
     * then and not during pull gestures.
     */
    protected boolean isShowLoadPage() {
        return !isLoadMore && !isRefresh;
    }
}
