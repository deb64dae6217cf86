/*
 * Binds the building or room options in the by-building search. The selection flag on each
 * IdStringInfo sets the name colour (theme when checked, gray otherwise) and shows the check icon.
 */
package com.jallatro.order.module.device.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.order.R;

import java.util.List;

/**
 * 按楼栋查找设备-楼房属性adapter
 */

public class DeviceRoomAdapter extends BaseQuickAdapter<IdStringInfo, BaseViewHolder> {
    public DeviceRoomAdapter(List<IdStringInfo> data){
        super(R.layout.device_room_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdStringInfo item) {
        // Both the colour and the icon come from isChecked, so changing the selection only needs
        // the flag updated and the row rebound.
        helper.setText(R.id.name_tv, item.name)
                .setTextColor(R.id.name_tv, findColor(item.isChecked ? R.color.theme : R.color.gray1))
                .setGone(R.id.checked_iv, item.isChecked);
    }
}
