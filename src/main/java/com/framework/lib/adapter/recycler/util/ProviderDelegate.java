/*
 * Holds at most one BaseItemProvider per view type, keyed by the provider's viewType.
 */
package com.framework.lib.adapter.recycler.util;

import android.util.SparseArray;

import com.framework.lib.adapter.recycler.provider.BaseItemProvider;

/**
 * 按行类型保存 BaseItemProvider.
 */
public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            // A null provider is rejected with ItemProviderException.
            throw new ItemProviderException("ItemProvider can not be null");
        }
        int viewType = provider.viewType();
        // The first provider for a type is kept; a later one with the same viewType is ignored
        // without error.
        if (mItemProviders.get(viewType) == null) {
            mItemProviders.put(viewType, provider);
        }
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        // Returns the live map, so a later registration shows up in it.
        return mItemProviders;
    }
}
