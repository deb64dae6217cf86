/*
 * Shows a horizontal list of organization name strings, each written as the text of one
 * order_organ_horizontal_item row with no other state.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;

import java.util.List;

/**
 * <h3>横向组织名称列表适配器</h3>
 */
public class OrganHorizontalAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrganHorizontalAdapter(List<String> data) {
        super(R.layout.order_organ_horizontal_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name_tv, item);
    }
}
