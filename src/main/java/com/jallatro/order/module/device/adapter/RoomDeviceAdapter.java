/*
 * Lists the devices under a room in the by-building search, showing name and code. The divider
 * under each row is hidden for the last row only.
 */
package com.jallatro.order.module.device.adapter;

import android.content.Context;
import android.view.View;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.RoomDeviceInfo;

import java.util.List;

/**
 * 按楼栋查找设备-房屋下的设备
 */

public class RoomDeviceAdapter extends CommonAdapter<RoomDeviceInfo.Resultinfo> {
    public RoomDeviceAdapter(Context context, List<RoomDeviceInfo.Resultinfo> datas) {
        super(context, datas, R.layout.room_device_item);
    }

    @Override
    protected void convert(ViewHolder holder, RoomDeviceInfo.Resultinfo item, int position) {
        View divideView = holder.getView(R.id.divide_view);
        holder.setText(R.id.name_tv, item.equipmentInstName);
        holder.setText(R.id.code_tv, item.equipmentInstCode);
        // Example with three devices: positions 0 and 1 keep the divider and position 2 hides it.
        // The else branch sets it back to visible so a reused row view cannot keep a hidden
        // divider.
        if(position == getDatas().size() -1){
            divideView.setVisibility(View.GONE);
        }else{
            divideView.setVisibility(View.VISIBLE);
        }
    }
}
