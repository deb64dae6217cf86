/*
 * Binds each organisation as one vertical row: the name, a radio image reflecting isChecked, and
 * an arrow. The check image, name and arrow are registered as child click targets.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrganInfo;

import java.util.List;

public class OrganVerticalAdapter extends BaseQuickAdapter<OrganInfo, BaseViewHolder> {

    public OrganVerticalAdapter(List<OrganInfo> data) {
        super(R.layout.order_organ_vertical_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganInfo item) {
        // The arrow shows only when childCount is above zero, so a node with no children shows
        // nothing to tap into.
        helper.setText(R.id.name_tv, item.organName)
                .setImageResource(R.id.check_iv, item.isChecked ? R.drawable.btn_list_radio_pre : R.drawable.btn_list_radio_nor)
                .setVisible(R.id.arrow_iv, item.childCount > 0)
                .addOnClickListener(R.id.check_iv)
                .addOnClickListener(R.id.name_tv)
                .addOnClickListener(R.id.arrow_iv);
    }
}
