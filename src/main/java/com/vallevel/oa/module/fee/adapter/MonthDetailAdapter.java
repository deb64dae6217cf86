/*
 * Binds BillMonth rows into a list with two layouts, picked for each row by its type field: the
 * month sum layout for TYPE_MONTH and the item layout for TYPE_ITEM. The constructor registers the
 * type delegate before any row is bound.
 */
package com.vallevel.oa.module.fee.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.util.MultiTypeDelegate;
import com.vallevel.oa.R;
import com.vallevel.oa.module.fee.data.BillMonth;
import com.vallevel.oa.utils.GlideImageLoader;

import java.util.List;

public class MonthDetailAdapter extends BaseQuickAdapter<BillMonth, BaseViewHolder> {

    private GlideImageLoader mGlideImageLoader;

    public MonthDetailAdapter(List<BillMonth> data) {
        super(data);

        mGlideImageLoader = new GlideImageLoader();

        MultiTypeDelegate<BillMonth> multiTypeDelegate = new MultiTypeDelegate<BillMonth>() {
            @Override
            protected int getItemType(BillMonth billMonth) {
                return billMonth.type;
            }
        };

        multiTypeDelegate.registerItemType(BillMonth.TYPE_MONTH, R.layout.item_bill_month_sum)
                .registerItemType(BillMonth.TYPE_ITEM, R.layout.item_bill_month_item);

        setMultiTypeDelegate(multiTypeDelegate);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillMonth item) {
        switch (helper.getItemViewType()) {
            case BillMonth.TYPE_MONTH:
                break;
            case BillMonth.TYPE_ITEM:
                break;
        }
        // Both row types fill the same two views, tv_title with accountName and tv_value with the
        // raw fee text, so no currency sign is added here.
        helper.setText(R.id.tv_title, item.accountName);
        helper.setText(R.id.tv_value, item.fee);
    }
}
