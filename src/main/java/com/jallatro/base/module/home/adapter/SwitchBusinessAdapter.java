/*
 * Binds MenuInfo items in a draggable list to home_switch_business_item, showing the name, and
 * showing the red dot only when redDotCount is above 0; isAddNew plays no part here.
 */
package com.jallatro.base.module.home.adapter;

import com.framework.lib.adapter.recycler.BaseItemDraggableAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.base.module.home.model.MenuInfo;

import java.util.List;

public class SwitchBusinessAdapter extends BaseItemDraggableAdapter<MenuInfo, BaseViewHolder> {

    public SwitchBusinessAdapter(List<MenuInfo> data) {
        super(R.layout.home_switch_business_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MenuInfo item) {
        holder
                .setText(R.id.name_tv, item.name)
                .setVisible(R.id.red_point_iv, item.redDotCount > 0);
    }
}
