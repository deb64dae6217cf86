/*
 * Maps each data item to a view type through getItemType, and each view type to a layout
 * registered with registerItemType.
 */
package com.framework.lib.adapter.recycler.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * 按数据决定行类型, 每个类型一个布局.
 */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        // A null item is given type 0 without calling getItemType.
        return item != null ? getItemType(item) : 0;
    }

    public final int getLayoutId(int viewType) {
        // An unregistered type returns 0, the default of SparseIntArray.
        return layouts.get(viewType);
    }

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
        return this;
    }
}
