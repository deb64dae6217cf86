package com.vallevel.oa.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list page (fragment counterpart of ListActivity) for data that is already at hand, such as
 * offline drafts: subclasses load in queryData and hand the rows to updateData.
 */
public abstract class ListFragment2<T> extends BaseFragment {

    protected RecyclerView rvList;
    /**
     * The adapter is given this same list, so change it in place and then notify.
     */
    protected ArrayList<T> mData = new ArrayList<>();
    protected BaseQuickAdapter mAdapter;

    @Override
    public int getContentView() {
        return R.layout.fragment_list2;
    }

    @Override
    public void initContentView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mData) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                itemConvert(helper, item);
            }
        };
        mAdapter.setOnItemClickListener((adapter, v, position) -> itemClick(adapter, v, position));
        mAdapter.setOnItemLongClickListener((adapter, v, position) -> itemLongClick(adapter, v, position));
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            rvList.addItemDecoration(decoration);
        }
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        queryData();
    }

    @Override
    public void reLoading() {
        queryData();
    }

    protected abstract void queryData();

    protected abstract int getItemLayoutId();

    protected abstract void itemConvert(BaseViewHolder helper, T item);

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public boolean itemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    /**
     * Shows the given rows in place of the current ones; null or empty shows the blank page.
     */
    protected void updateData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            showBlankPagePage();
        } else {
            hideLoadingPage();
        }
    }

    protected void removeData(int position) {
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        if (mData.size() == 0) {
            showBlankPagePage();
        }
    }
}
