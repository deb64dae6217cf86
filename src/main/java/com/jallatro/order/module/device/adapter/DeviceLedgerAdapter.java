/*
 * Binds ledger rows for a ListView-style adapter: the device name, code and area name, plus a
 * task-status label whose text and colour depend only on whether taskStatus equals "0".
 */
package com.jallatro.order.module.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceLedgerInfo;

import java.util.List;

/**
 * 设备台账Adapter
 */

public class DeviceLedgerAdapter extends CommonAdapter<DeviceLedgerInfo.ResultListInfo> {

    public DeviceLedgerAdapter(Context context, List<DeviceLedgerInfo.ResultListInfo> datas) {
        super(context, datas, R.layout.device_ledger_item);
    }

    @Override
    protected void convert(ViewHolder holder, DeviceLedgerInfo.ResultListInfo info, int position) {

        TextView nameTv = (TextView) holder.getView(R.id.name_tv);
        TextView statusTv = (TextView) holder.getView(R.id.status_tv);
        TextView codeTv = (TextView) holder.getView(R.id.code_tv);
        TextView addrTv = (TextView) holder.getView(R.id.addr_tv);

        nameTv.setText(info.equipmentInstName);//设备名
        codeTv.setText(info.equipmentInstCode);
        addrTv.setText(info.equipmentAreaName);//设备地址

        // Only the exact string "0" counts as idle, shown in green. Any other value, including
        // null, shows the in-task label in orange.
        if(TextUtils.equals(info.taskStatus,"0")) {
            statusTv.setText("空闲");//任务状态
            statusTv.setTextColor(findColor(R.color.green));
        }else{
            statusTv.setText("任务中");//任务状态
            statusTv.setTextColor(findColor(R.color.orange));
        }
    }
}
