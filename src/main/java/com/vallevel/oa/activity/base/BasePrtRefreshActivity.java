/*
 * Base class for paged list screens with pull-to-refresh and load-more. Subclasses create mAdapter
 * in initAdapter and fetch a page in queryData, then report the reply through loadSucceed or
 * loadErr. pageNum, isRefresh, isLoadMore and isMoreData carry state between a request and its
 * reply. loadData (first load, shows a dialog), refreshData (pull) and loadMore (next page) each
 * set that state and then call queryData. A LoadSir service over mContentView switches between the
 * content and the empty, error or network-error pages.
 */
package com.vallevel.oa.activity.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.GradientBarActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePrtRefreshActivity<T> extends GradientBarActivity {

    @BindView(R.id.rvList)
    protected RecyclerView rvList;

    @BindView(R.id.pcf_layout)
    protected PtrClassicFrameLayout pcfLayout;

    @BindView(R.id.content_view)
    View mContentView;

    protected RecyclerView getRecyclerView(){
        return rvList;
    }

    protected LoadService mBaseLoadService;
    protected RecyclerView.Adapter mAdapter;
    /**
     * 此Adapter是为了添加头部尾部
     */
    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;

    /**
     * Page 1 replaces dataList and later pages append to it. A reply of exactly pageSize items
     * means another page may follow.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;

    protected boolean isMoreData = true;
    protected boolean isRefresh = false;
    protected boolean isLoadMore = false;

    protected ArrayList<T> dataList = new ArrayList<>();

    @Override
    public void initView() {
        // A reload tapped on a LoadSir state page starts a page-1 refresh.
        mBaseLoadService = LoadSir.getDefault().register(mContentView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                refreshData();
            }
        });

        rvList = (RecyclerView) findViewById(R.id.rvList);
        // initAdapter must set mAdapter before initListView wraps it; reversing these calls would
        // wrap a null adapter.
        initAdapter();
        initListView();
        initPtrLayout();
    }

    @Override
    public void initData() {
        loadData();
    }

    private void initPtrLayout() {
        pcfLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network, the pull gesture ends at once and no request is sent; load-more
                // behaves the same way.
                if (!AppUtils.networkFilter(activity)) {
                    pcfLayout.refreshComplete();
                } else {
                    refreshData();
                }
            }
        });
        pcfLayout.setLoadMoreEnable(true);
        pcfLayout.setOnLoadMoreListener(()->{
            if (!AppUtils.networkFilter(BasePrtRefreshActivity.this)) {
                pcfLayout.refreshComplete();
            } else {
                loadMore();
            }
        });

    }


    protected void initListView() {
        // The RecyclerView shows this header/footer wrapper, while loadSucceed notifies the
        // wrapped mAdapter.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        rvList.setLayoutManager(getLayoutManager());
        rvList.setAdapter(mRecyclerAdapterWithHF);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected int getItemSize() {
        int size = dataList.size();
        return size;
    }

    protected abstract void initAdapter();

    public void showLoadMore(boolean isMore) {
        if (pcfLayout != null) {
            pcfLayout.loadMoreComplete(isMore);
        }
    }

    protected void queryData() {

    }

    @Override
    public void reLoading() {
        showDialog();
        loadData();
    }


    protected void loadErr() {
        // pcfLayout is null once the views are unbound; a reply arriving then is dropped.
        if (pcfLayout == null) return;
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        // On a page-1 failure the error page is shown. On a failed load-more the page number rolls
        // back, for example 3 back to 2, so the next loadMore asks for page 3 again.
        if (pageNum == 1) {
            showCodeErrorPage();
        }
        if (isLoadMore && pageNum > 1) {
            pageNum--;
        }
        isLoadMore = false;
    }

    protected void loadSucceed(List<T> dataList) {
        if (pcfLayout == null) return;
        if (pageNum == 1) {
            this.dataList.clear();
        }
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        mAdapter.notifyDataSetChanged();
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        // The empty page is shown only when the list is still empty after merging the reply.
        if (getItemSize() == 0) {
            showBlankPagePage();
        }
        // Example: 20 items means more may follow; 7 items, or a null list, tells the footer there
        // is nothing more.
        isMoreData = dataList != null && dataList.size() == pageSize;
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
        showLoadMore(isMoreData);
        // pageNum is increased before the query; loadErr undoes this if the request fails.
        pageNum++;
        queryData();
    }


    protected void loadData() {
        pageNum = 1;
        isRefresh = false;
        // No more-data is assumed until the first reply arrives and sets it from the item count.
        isMoreData = false;
        showDialog();
        queryData();
    }

    protected boolean isShowLoadPage() {
        // True only for the initial load, not during a pull-refresh or a load-more.
        return !isLoadMore && !isRefresh;
    }

    @Override
    public void hideLoadingPage() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public View showBlankPagePage() {
        mBaseLoadService.showCallback(EmptyCallback.class);
        return null;
    }

    @Override
    public void showCodeErrorPage() {
        mBaseLoadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showNetErrorPage() {
        mBaseLoadService.showCallback(NetErrorCallback.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_refresh_layout;
    }

}
