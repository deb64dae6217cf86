/*
 * Binds and handles clicks for one row type. MultipleItemRvAdapter registers layout under
 * viewType, gives mData once in finishInitialize and sets mContext before each convert.
 */
package com.framework.lib.adapter.recycler.provider;

import android.content.Context;

import com.framework.lib.adapter.recycler.BaseViewHolder;

import java.util.List;

/**
 * MultipleItemRvAdapter 中一种行的绑定和点击.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /**
     * Does nothing unless overridden.
     */
    public void onClick(V helper, T data, int position) {
    }
}
