/*
 * Binds the operation entries of a device screen. Each entry supplies its own icon resource, which
 * is set as the image view's background, and a text label.
 */
package com.jallatro.order.module.device.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceOperateInfo;

import java.util.List;

/**
 * 设备 操作adapter
 */

public class DeviceOperateAdapter extends BaseQuickAdapter<DeviceOperateInfo, BaseViewHolder> {
    public DeviceOperateAdapter(List<DeviceOperateInfo> data){
        super(R.layout.device_operate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceOperateInfo item) {
        ImageView imageIv = helper.getView(R.id.image_iv);
        TextView operateTv = helper.getView(R.id.operate_tv);
        // imageRes is used as a drawable resource id, so it must point to a valid drawable.
        imageIv.setBackgroundResource(item.imageRes);
        operateTv.setText(item.operation);
    }
}
