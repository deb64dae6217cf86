/*
 * Dispatches each row to a BaseItemProvider chosen by view type. finishInitialize must be called
 * once, after construction: it creates the ProviderDelegate, installs a MultiTypeDelegate that
 * asks getViewType for each item, and calls registerItemProvider so the subclass can fill the
 * delegate. It then registers each provider's layout under its type and gives it the data list.
 * convert looks up the provider for the holder's type, binds through it and routes row clicks to
 * its onClick.
 */
package com.framework.lib.adapter.recycler;

import android.util.SparseArray;
import android.view.View;

import com.framework.lib.adapter.recycler.provider.BaseItemProvider;
import com.framework.lib.adapter.recycler.util.MultiTypeDelegate;
import com.framework.lib.adapter.recycler.util.ProviderDelegate;

import java.util.List;

/**
 * 每种行一个 BaseItemProvider 的列表: 子类在 registerItemProvider 中登记, 构造末尾调用 finishInitialize.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    /**
     * Null until finishInitialize runs, so convert before then throws NullPointerException.
     */
    private SparseArray<BaseItemProvider> mItemProviders;
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    public void finishInitialize() {
        // Created before registerItemProvider so the subclass has a delegate to register into.
        mProviderDelegate = new ProviderDelegate();
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T t) {
                return getViewType(t);
            }
        });
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0; i < mItemProviders.size(); i++) {
            int key = mItemProviders.keyAt(i);
            BaseItemProvider provider = mItemProviders.get(key);
            // The provider receives the same list reference mData holds at this moment.
            provider.mData = mData;
            getMultiTypeDelegate().registerItemType(key, provider.layout());
        }
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(final V helper, final T item) {
        // A view type with no registered provider gives null here, and the next line throws.
        final BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        // Computed at bind time and captured by the click listener below, so a click reports this
        // value until the row is bound again. Example: layout position 4 with 2 headers gives 2.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        // Set on every bind, replacing the listener from the previous item shown in this row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onClick(helper, item, position);
            }
        });
    }
}
