/*
 * Binds each unit to the same row layout as the house list, showing the unit name.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.module.owner.model.UnitHouseInfo;
import com.jallatro.order.R;

import java.util.List;

public class SelectUnitAdapter extends BaseQuickAdapter<UnitHouseInfo.UnitBean, BaseViewHolder> {
    public SelectUnitAdapter(List<UnitHouseInfo.UnitBean> data) {
        super(R.layout.order_select_house_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UnitHouseInfo.UnitBean item) {
        // Unlike the house rows, the check icon gets false for every unit whatever isCheck is. A
        // selected unit is marked only by theme text on a common_bg2 background, against gray1
        // text on white.
        holder.setText(R.id.name_tv, item.getUnitName())
                .setTextColor(R.id.name_tv, findColor(item.isCheck ? R.color.theme : R.color.gray1))
                .setBackgroundColor(R.id.name_tv, findColor(item.isCheck ? R.color.common_bg2 : R.color.white))
                .setGone(R.id.checked_iv, false);
    }
}
