/*
 * Binds buildings to selectable rows whose text colour and check mark follow each item's isCheck
 * flag.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.module.owner.model.BuildingInfo;
import com.jallatro.order.R;

import java.util.List;

public class SelectBuildingAdapter extends BaseQuickAdapter<BuildingInfo.BuildBean, BaseViewHolder> {

    public SelectBuildingAdapter(List<BuildingInfo.BuildBean> data) {
        super(R.layout.order_select_house_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuildingInfo.BuildBean item) {
        // A checked building shows its name in the theme colour and an unchecked one in gray1, and
        // checked_iv visibility is toggled from the same flag.
        helper.setText(R.id.name_tv, item.buildName)
                .setTextColor(R.id.name_tv, findColor(item.isCheck ? R.color.theme : R.color.gray1))
                .setGone(R.id.checked_iv, item.isCheck);
    }
}
