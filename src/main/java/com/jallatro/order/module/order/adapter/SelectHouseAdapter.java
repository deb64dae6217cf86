/*
 * Binds each house entry to the order_select_house_item row. The row shows the house name, and
 * isCheck picks the theme or gray1 text color.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.module.owner.model.UnitHouseInfo;
import com.jallatro.order.R;

import java.util.List;

public class SelectHouseAdapter extends BaseQuickAdapter<UnitHouseInfo.UnitBean.HouseBean,BaseViewHolder> {
    public SelectHouseAdapter(List<UnitHouseInfo.UnitBean.HouseBean> data) {
        super(R.layout.order_select_house_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UnitHouseInfo.UnitBean.HouseBean item) {
        // isCheck drives both the text color and the setGone call for the check icon, so the
        // house's selected state controls both.
        holder.setText(R.id.name_tv, item.houseName)
                .setTextColor(R.id.name_tv, findColor(item.isCheck ? R.color.theme : R.color.gray1))
                .setGone(R.id.checked_iv, item.isCheck);
    }
}
