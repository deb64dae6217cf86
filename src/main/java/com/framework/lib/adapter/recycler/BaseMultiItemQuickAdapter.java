/*
 * Picks each row's layout from its item's own type: getDefItemViewType asks the item, and
 * onCreateDefViewHolder inflates the layout registered for that type with addItemType.
 */
package com.framework.lib.adapter.recycler;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * 多类型列表: 行类型取自 MultiItemEntity.getItemType, 布局由 addItemType 登记.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item gets a separate default type, which needs its own addItemType entry to
        // inflate a layout.
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // addItemType must have run before the first row is created, because layouts stays null
        // until then.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
