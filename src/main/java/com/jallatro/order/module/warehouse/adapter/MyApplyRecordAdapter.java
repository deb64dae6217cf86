/*
 * Fills each application record row with four OrderInfo values: template name, creation date, user
 * name and status name.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.content.Context;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.model.OrderInfo;

import java.util.List;

/**
 * 我的申请记录适配器
 */
public class MyApplyRecordAdapter extends CommonAdapter<OrderInfo> {
    
    public MyApplyRecordAdapter(Context context, List<OrderInfo> mData, int res) {
        super(context, mData, res);
    }
    
    /**
     * Each value goes to its TextView as is, with no formatting or fallback.
     */
    @Override
    public void convert(ViewHolder holder, OrderInfo currentMaterielInfo, int position) {
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView timeTv = holder.getView(R.id.time_tv);
        TextView peopleTv = holder.getView(R.id.people_tv);
        TextView stateTv = holder.getView(R.id.state_tv);

        nameTv.setText(currentMaterielInfo.templateName);
        timeTv.setText(currentMaterielInfo.createDate);
        peopleTv.setText(currentMaterielInfo.userName);
        stateTv.setText(currentMaterielInfo.statusName);

    }

}
