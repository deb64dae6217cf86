/*
 * Contract for one item kind: its layout, which items it claims, and binding.
 */
package com.vallevel.oa.widget.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
