/*
 * Base for screens that show a vertical RecyclerView of T items. initView creates a
 * BaseQuickAdapter over the shared mData list and attaches it, with an optional divider, to
 * rvList. initData and reLoading both call queryData, which subclasses override to fetch rows and
 * pass them in through addData or clearData. Subclasses supply the row layout and itemConvert for
 * binding, and can override the click hooks.
 */
package com.vallevel.oa.activity;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;

import java.util.ArrayList;

public abstract class ListActivity<T> extends BaseActivity2 {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    /**
     * The adapter holds this list by reference, so change it through addData or clearData, or call
     * notifyDataSetChanged afterwards, to keep the view in sync.
     */
    protected ArrayList<T> mData = new ArrayList<>();
    protected BaseQuickAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_list2;
    }

    @Override
    public void initView() {
        // The adapter must exist before initList, which attaches it to rvList.
        initAdapter();
        initList();
    }

    @Override
    public void initData() {
        queryData();
    }

    @Override
    public void reLoading() {
        queryData();
    }

    protected void initAdapter() {
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mData) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                itemConvert(helper, item);
            }
        };

        mAdapter.setOnItemClickListener((adapter, view, position) -> itemClick(adapter, view, position));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> itemChildClick(adapter, view, position));
    }

    /**
     * Empty by default, so a subclass that doesn't override it shows no rows.
     */
    protected void queryData() {
    }

    protected abstract int getItemLayoutId();


    protected abstract void itemConvert(BaseViewHolder helper, T item);


    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected void initList() {
        // A subclass may return null to skip the divider.
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            rvList.addItemDecoration(decoration);
        }
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 默认使用线性列表分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.decoration_list));
        return decoration;
    }

    /**
     * Appends to the existing rows; to replace them, call clearData first.
     */
    protected void addData(ArrayList<T> data) {
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    protected void clearData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }
}
