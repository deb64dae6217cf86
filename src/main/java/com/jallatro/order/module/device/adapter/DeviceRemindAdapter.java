/*
 * Binds device reminder rows. Each field is shown after a localised label prefix, and the check
 * time is passed through TimeUtil.formatTimeYMD. Unlike the other adapters here, the caller
 * supplies the item layout, which must contain all seven text view ids used below.
 */
package com.jallatro.order.module.device.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceRemindInfo;

import java.util.List;

/**
 * 设备提醒适配器
 */

public class DeviceRemindAdapter extends CommonAdapter<DeviceRemindInfo.DeviceBean> {

    public DeviceRemindAdapter(Context context, List<DeviceRemindInfo.DeviceBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, DeviceRemindInfo.DeviceBean item, int position) {
        holder.setText(R.id.name_tv,item.equipmentInstName);
        // Each line is the label string joined directly to the field value, so any spacing or
        // separator has to come from the label resource.
        holder.setText(R.id.category_tv,findString(R.string.device_category)+item.equipmentTypeName);
        holder.setText(R.id.code_tv,findString(R.string.device_code)+item.equipmentInstCode);
        holder.setText(R.id.location_tv,findString(R.string.device_location)+item.position);
        holder.setText(R.id.check_type_tv,findString(R.string.device_check_type)+item.checkTypeName);
        holder.setText(R.id.check_date_tv,findString(R.string.device_check_date)+TimeUtil.formatTimeYMD(item.checkTime));
        holder.setText(R.id.state_tv,findString(R.string.device_state)+item.statusName);

    }
}
