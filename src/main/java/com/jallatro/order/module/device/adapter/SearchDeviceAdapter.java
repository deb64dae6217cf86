/*
 * Binds one name-search result row, showing a DeviceInfo's type name, name, code and address.
 * SearchDeviceActivity builds it over its result list and attaches its own row click handling.
 */
package com.jallatro.order.module.device.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceInfo;

import java.util.List;

/**
 * 按名称查找设备
 */

public class SearchDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {
    public SearchDeviceAdapter(List<DeviceInfo> data){
        super(R.layout.device_search_by_name_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        helper.setText(R.id.category_tv, item.typeName);
        helper.setText(R.id.name_tv, item.name);
        helper.setText(R.id.code_tv, item.code);
        helper.setText(R.id.location_tv, item.address);
    }
}
