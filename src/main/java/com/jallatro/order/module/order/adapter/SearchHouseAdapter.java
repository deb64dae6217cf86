/*
 * Binds house search results to rows showing the unit and house together.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.module.owner.model.UnitHouseInfo;
import com.jallatro.order.R;

import java.util.List;

public class SearchHouseAdapter extends BaseQuickAdapter<UnitHouseInfo.UnitBean.HouseBean, BaseViewHolder> {

    public SearchHouseAdapter(List<UnitHouseInfo.UnitBean.HouseBean> data) {
        super(R.layout.order_search_unit_house_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitHouseInfo.UnitBean.HouseBean item) {
        // Unit and house are joined with a hyphen, so unit "1" and house "101" show as "1-101".
        helper.setText(R.id.house_tv, item.unitName + "-" + item.houseName);
    }

}
