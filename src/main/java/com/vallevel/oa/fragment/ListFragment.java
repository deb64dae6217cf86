/*
 * Base fragment for pull-to-refresh list screens with a load-more footer and page counters.
 * initContentView builds the list around the subclass adapter, and initData calls loadData.
 * refreshData, loadMore and loadData each set pageNum and the flags before calling queryData,
 * whose default only ends the refresh through loadCompleted. isShowLoadPage is true only when
 * neither a refresh nor a load-more is in progress.
 */
package com.vallevel.oa.fragment;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshBase;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

public abstract class ListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View mContentView;
    private PullToRefreshListView mListView;
    protected View mFooter;
    protected ProgressBar mFooterProgressBar;
    protected TextView mFooterMsg;

    protected int pageNum = 1;
    protected int pageSize = 20;
    protected boolean isMoreData = true;//是否有更多数据，有下拉刷新的初始化：true
    /**
     * isRefresh and isLoadMore are set by refreshData and loadMore and cleared by loadCompleted.
     */
    protected boolean isRefresh = false;
    protected boolean isLoadMore = false;


    @Override
    public void initContentView(View mContentView) {
        this.mContentView = mContentView;
        mListView = mContentView.findViewById(R.id.prlv_list);
        // No empty view is passed in, so the list shows no placeholder when it has no rows.
        initListView(getAdapter(), mListView, null);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadData();
    }

    public void showLoadingPage() {
        hideLoadingPage();
        showDialog();
    }

    public void showLoadSuccessPage() {
        hideLoadingPage();
        dismissDialog();
    }

    public void showLoadFailedPage() {
        showCodeErrorPage();
    }

    public void showEmptyPage() {
        showBlankPagePage();
    }

    /**
     * The footer stays visible in both cases; only the spinner and the message change.
     */
    public void showLoadMore(boolean loadMore) {
        if (loadMore) {
            showHasMore();
        } else {
            showNoMore();
        }
    }

    public void showHasMore() {
        mFooter.setVisibility(View.VISIBLE);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterMsg.setText(getString(R.string.str_jiazaizhong));
    }

    public void showNoMore() {
        mFooter.setVisibility(View.VISIBLE);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterMsg.setText(getString(R.string.have_no_more_data));
    }

    protected abstract BaseAdapter getAdapter();

    /**
     * The default of 0 means showFooterIfNoMoreData does nothing unless this is overridden.
     */
    protected int getItemSize() {
        return 0;
    }

    public void showFooterIfNoMoreData() {
        if (!isMoreData && getItemSize() > 0) {
            showNoMore();
        }
    }

    protected void initLoadingStatusViewIfNeed() {
    }

    protected void initFooter() {
        mFooter = makeView(R.layout.listview_footer);
        mFooterProgressBar = mFooter.findViewById(R.id.load_more_pg);
        mFooterMsg = mFooter.findViewById(R.id.listview_foot_more);
    }

    /**
     * 根据布局ID生成View
     *
     * @param id 布局ID
     * @return 生成的View对象
     */
    public View makeView(int id) {
        return LayoutInflater.from(mActivity).inflate(id, null);
    }

    /**
     * 初始化ListView
     *
     * @param adapter   BaseAdapter实体对象
     * @param listView  ListView
     * @param emptyView 无数据时显示的View
     */
    protected void initListView(BaseAdapter adapter, PullToRefreshListView listView, View emptyView) {
        // A null list adds no footer or listeners and leaves mListView unchanged.
        if (listView != null) {
            // 初始化加载更多列表项
            initFooter();
            listView.getRefreshableView().addFooterView(mFooter);
            listView.setEmptyView(emptyView);
            listView.setOnRefreshListener(base -> {
                String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                base.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            });
            listView.setOnLastItemVisibleListener(() -> loadMore());
            listView.setAdapter(adapter);
            // Stored so that loadCompleted can stop the pull-to-refresh indicator.
            mListView = listView;
        }
    }

    protected void loadCompleted() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        isRefresh = false;
        isLoadMore = false;
    }

    public void refreshData() {
        pageNum = 1;//需要刷新初始化
        isRefresh = true;
        // A refresh allows load-more again after an earlier page ran out.
        isMoreData = true;
        queryData();
    }

    /**
     * The footer state is set before the check, so running out of data shows the no-more text
     * without a request; isLoadMore then stays true until loadCompleted. Example: pageNum 2 with
     * isMoreData true shows the loading footer, sets pageNum to 3 and queries.
     */
    public void loadMore() {
        isLoadMore = true;
        showLoadMore(isMoreData);
        if (!isMoreData) {
            return;
        }
        pageNum++;
        queryData();
    }

    public void loadData() {
        pageNum = 1;
        isRefresh = false;
        // After a plain load, load-more shows no-more and stops until isMoreData is set true
        // again.
        isMoreData = false;
        queryData();
    }

    public void reLoadData() {
        showLoadingPage();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {

    }

    @Override
    public void reLoading() {
        reLoadData();
    }

    protected boolean isShowLoadPage() {
        return !isLoadMore && !isRefresh;
    }

    protected void queryData() {
        // The default only ends the refresh and clears the flags; it sends no request.
        loadCompleted();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_list;
    }

}
