package com.vallevel.oa.activity;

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
import com.vallevel.oa.widget.mainptr.PtrHandler;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 / 上拉加载的分页列表页(同 PtrRefreshFragment): 子类在 initAdapter 里建 mAdapter,
 * 在 queryData 里按 pageNum / pageSize 取数据, 再调 loadSucceed 或 loadErr。
 * 布局里要有 @id/pcf_layout(PtrClassicFrameLayout)包着 @id/rv_list(RecyclerView)。
 */
public abstract class PrtRefreshActivity<T> extends BaseActivity2 {

    @BindView(R.id.pcf_layout)
    protected PtrClassicFrameLayout pcfLayout;
    @BindView(R.id.rv_list)
    protected RecyclerView rvList;

    protected RecyclerView.Adapter mAdapter;

    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;

    /** 页码从 1 开始: 第 1 页成功时替换 dataList, 之后的页追加 */
    protected int pageNum = 1;
    protected int pageSize = 20;

    protected boolean isMoreData = true;

    protected boolean isRefresh = false;

    protected boolean isLoadMore = false;

    protected ArrayList<T> dataList = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // initListView 用 RecyclerAdapterWithHF 包 mAdapter, 所以先 initAdapter
        initAdapter();
        initListView();
        initPtrLayout();
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    protected abstract void initAdapter();

    /** 下拉刷新的处理, 子类可换(例如不许下拉) */
    protected PtrHandler getPtrHandler() {
        return new PtrHandlerImpl();
    }

    public class PtrHandlerImpl extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!AppUtils.networkFilter(PrtRefreshActivity.this)) {
                pcfLayout.refreshComplete();
                return;
            }
            refreshData();
        }
    }

    protected void initPtrLayout() {
        pcfLayout.setPtrHandler(getPtrHandler());
        pcfLayout.setLoadMoreEnable(true);
        pcfLayout.setOnLoadMoreListener(() -> {
            if (!AppUtils.networkFilter(PrtRefreshActivity.this)) {
                pcfLayout.refreshComplete();
                return;
            }
            loadMore();
        });
    }

    protected void initListView() {
        rvList.setLayoutManager(getLayoutManager());
        rvList.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            rvList.addItemDecoration(decoration);
        }
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        rvList.setAdapter(mRecyclerAdapterWithHF);
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView getRecyclerView() {
        return rvList;
    }

    protected int getItemSize() {
        return dataList.size();
    }

    public void showLoadMore(boolean isLoadMore) {
        if (pcfLayout != null) {
            pcfLayout.loadMoreComplete(isLoadMore);
        }
    }

    @Override
    public void reLoading() {
        showDialog();
        loadData();
    }

    protected void loadErr() {
        // 解绑之后才到的结果不再处理
        if (pcfLayout == null) return;
        dismissDialog();
        hideLoadingPage();
        pcfLayout.refreshComplete();
        if (pageNum == 1) {
            showCodeErrorPage();
        }
    }

    protected void loadSucceed(List<T> list) {
        if (pcfLayout == null) return;
        // 刷新或首次加载替换, 加载更多追加
        if (pageNum == 1) {
            dataList.clear();
        }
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
        // 满一页才可能还有下一页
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

    protected void queryData() {
    }
}
