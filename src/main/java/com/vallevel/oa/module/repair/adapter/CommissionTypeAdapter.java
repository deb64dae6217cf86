/*
 * Shows commission records as a mix of month summary rows and single commission rows. The layout
 * and the fields to fill are chosen from each item's getItemType.
 */
package com.vallevel.oa.module.repair.adapter;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.Commission;

import java.util.List;

public class CommissionTypeAdapter extends BaseMultiItemQuickAdapter<Commission, BaseViewHolder> {

    // 0：月份汇总，1：单条佣金
    public CommissionTypeAdapter(List<Commission> data) {
        super(data);
        // Type 0 uses the month layout and type 1 the single-entry layout; no other types are
        // registered here.
        addItemType(0, R.layout.item_commission_month);
        addItemType(1, R.layout.item_commission_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, Commission item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_month, item.getTradeTime());
            helper.setText(R.id.tv_month_commission_total, "收入 ￥" + item.getAmount());
            // The month text is registered for child clicks, so the click is handled by whoever
            // listens on this adapter.
            helper.addOnClickListener(R.id.tv_month);
        } else if (item.getItemType() == 1) {
            helper.setText(R.id.tv_order_id, item.getTradeType());
            // This id comes from the R class of another package, so item_commission_item must
            // contain a view with that id.
            helper.setText(com.jallatro.sdk.R.id.tv_time, item.getTradeTime());
            helper.setText(R.id.tv_commission, "+ ￥" + item.getAmount());
            // The whole entry row is registered for child clicks rather than as an item click.
            helper.addOnClickListener(R.id.ll_root);
        }
    }
}
