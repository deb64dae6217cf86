/*
 * Adds to BasePrtRefreshActivity a replaceable pull-down handler and an optional list divider.
 */
package com.vallevel.oa.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.activity.base.BasePrtRefreshActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrHandler;

/**
 * 下拉刷新 / 上拉加载的分页列表页: 分页取数据同 BasePrtRefreshActivity,
 * 另外子类可换下拉的处理(getPtrHandler)和加分割线(getItemDecoration)。
 */
public abstract class PrtRefreshActivity<T> extends BasePrtRefreshActivity<T> {

    @Override
    public void initView() {
        super.initView();
        // getPtrHandler is called once here, so overriding it changes the pull-down behaviour for
        // the whole screen.
        pcfLayout.setPtrHandler(getPtrHandler());
    }

    /** 下拉刷新的处理, 子类可换(例如不许下拉) */
    protected PtrHandler getPtrHandler() {
        return new PtrHandlerImpl();
    }

    public class PtrHandlerImpl extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Without a network, refreshComplete ends the pull at once so the header does not stay
            // in the refreshing state.
            if (AppUtils.networkFilter(activity)) refreshData();
            else pcfLayout.refreshComplete();
        }
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Asked once, after the base has set up rvList; the default null adds no decoration.
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            rvList.addItemDecoration(decoration);
        }
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
