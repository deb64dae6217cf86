/*
 * Shows OrganInfo entries as a horizontal list of names using the same item layout. Each row gets
 * its organName; the last item is coloured gray3 and every earlier one uses the theme colour.
 */
package com.jallatro.order.module.order.adapter;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.application.FrameworkInitializer;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrganInfo;

import java.util.List;

/**
 * <h3>横向组织名称列表适配器，最后一项置灰</h3>
 */
public class OrganHorizontalForPpwAdapter extends BaseQuickAdapter<OrganInfo, BaseViewHolder> {

    public OrganHorizontalForPpwAdapter(List<OrganInfo> data) {
        super(R.layout.order_organ_horizontal_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganInfo item) {
        // The colour depends on adapter position against the count at bind time. For example, with
        // 3 items, position 2 is gray and positions 0 and 1 use the theme colour.
        helper.setText(R.id.name_tv, item.organName)
                .setTextColor(R.id.name_tv, helper.getAdapterPosition() == getItemCount() - 1 ?
                        ContextCompat.getColor(FrameworkInitializer.getContext(), R.color.gray3) :
                        ContextCompat.getColor(FrameworkInitializer.getContext(), R.color.theme));
    }
}
