/*
 * Abstract RecyclerView adapter whose constructor passes layout id 1 to BaseAdapter and keeps the
 * given layout id in its own field.
 */
package com.vallevel.oa.mvp.ui.adapter;

import android.content.Context;

import com.vallevel.oa.mvp.ui.adapter.base.BaseAdapter;

/**
 * 通用适配器
 */
public abstract class HouseListAdapter<HouseBean> extends BaseAdapter {
    private int mLayoutId;


    public HouseListAdapter(Context context, int layoutId) {
        super(context, 1);
        mLayoutId = layoutId;
    }


}
