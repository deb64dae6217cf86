/*
 * Turns the multi-type adapter into a one-layout adapter. The constructor registers a single
 * delegate that accepts every item, so each row has view type 0 and its binding goes to the
 * subclass's convert.
 */
package com.vallevel.oa.widget.recyclerview;

import android.content.Context;

import com.vallevel.oa.widget.recyclerview.base.ItemViewDelegate;
import com.vallevel.oa.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 只有一种行(一个布局)的 MultiItemTypeAdapter:子类在 convert 里绑定。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because this matches every item and the first match wins, any delegate added
                // later through addItemViewDelegate is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
