/*
 * Holds a ListView adapter's item list and answers count, item and id from it, leaving the row
 * views to subclasses; setData swaps in a whole list and redraws.
 */
package com.vallevel.oa.mvp.ui.adapter.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: ListView 通用适配器基类, 子类实现 getView
 */
public abstract class OABaseAdapter<T> extends BaseAdapter {

    private List<T> mData = new ArrayList<>();

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Null becomes an empty list, so getCount never needs a check; a given list is kept by
        // reference.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }
}
