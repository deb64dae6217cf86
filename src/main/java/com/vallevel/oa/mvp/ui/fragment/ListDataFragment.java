/*
 * Base for fragments that show a pull-to-refresh, load-more RecyclerView driven by an
 * IListDataPresenter. initViews sets up the refresh layout, which immediately asks the presenter
 * for the first data, and then lets the subclass build its list. The presenter reports back
 * through the IListDataView callbacks here, which fill mBaseAdapter, end the refresh or load-more
 * animation, or swap the list for the no-data view. Subclasses must assign mPresenter before
 * initViews runs and provide mBaseAdapter before the callbacks arrive.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.base.IListDataPresenter;
import com.vallevel.oa.mvp.contract.base.IListDataView;
import com.vallevel.oa.mvp.ui.adapter.base.BaseAdapter;
import com.vallevel.oa.mvp.ui.fragment.base.BaseFragment;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

public abstract class ListDataFragment<P extends IListDataPresenter<IListDataView>>
    extends BaseFragment implements IListDataView {

    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.pcf_layout) PtrClassicFrameLayout pcfLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    protected P mPresenter;
    protected BaseAdapter mBaseAdapter;
    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initViews(View view) {
        // The refresh layout is prepared first, so loadData is requested before initRvList has
        // run.
        initPcfLayout();
        initRvList();
    }

    /**
     * 初始化RecyclerView
     */
    public abstract void initRvList();

    /**
     * 初始化刷新布局
     */
    public void initPcfLayout() {
        pcfLayout.setPtrHandler(new PtrDefaultHandler() {
            //下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offline, the refresh header closes at once and the presenter is never called.
                if(!AppUtils.networkFilter(mContext)) {
                    pcfLayout.refreshComplete();
                    return ;
                }
                mPresenter.refreshData();
            }
        });
        pcfLayout.setLoadMoreEnable(true);
        pcfLayout.setOnLoadMoreListener(() -> {
            // Offline, load-more completes at once with more still available, so a later pull can
            // try again.
            if(!AppUtils.networkFilter(mContext)) {
                pcfLayout.loadMoreComplete(true);
                return ;
            }
            mPresenter.loadMore();
        });
        mPresenter.loadData();
    }

    @Override
    public void refreshSuccess(List list) {
        // A null or empty result keeps the current items; the refresh animation ends either way.
        if (list != null && list.size() > 0) {
            mBaseAdapter.clearAll();
            mBaseAdapter.addAll(list);
        }
        pcfLayout.refreshComplete();
    }

    @Override
    public void loadMoreSuccess(List list) {
        // Items are added at the end. Ending the load-more state is left to showHasMore or
        // showNoMore.
        if (list != null && list.size() > 0) {
            mBaseAdapter.addAll(list);
        }
    }

    @Override
    public void showHasMore() {
        pcfLayout.loadMoreComplete(true);
    }

    @Override
    public void showNoMore() {
        pcfLayout.loadMoreComplete(false);
    }

    @Override
    public void showEmptyView() {
        // The list and the no-data view are shown as exclusive alternatives.
        pcfLayout.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        pcfLayout.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
    }
}
