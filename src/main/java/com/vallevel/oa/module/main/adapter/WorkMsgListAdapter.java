/*
 * Renders work message rows. Each row shows a category label chosen from getSystem, the title and
 * remark, the creation time, and a status badge. The badge's background is picked from getType and
 * its text comes from getTypeName.
 */
package com.vallevel.oa.module.main.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.data.MsgItem;
import com.vallevel.oa.utils.DateUtils;

import java.util.List;

public class WorkMsgListAdapter extends BaseQuickAdapter<MsgItem, BaseViewHolder> {


    public WorkMsgListAdapter(int layoutResId, List<MsgItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgItem item) {
        // Systems 1 to 3 get fixed labels, 4 uses the name the item carries, and any other value
        // leaves the label blank.
        int type = item.getSystem();
        if (type == 1)
            helper.setText(R.id.tv_type_des, "报事报修");
        else if (type == 2)
            helper.setText(R.id.tv_type_des, "设施设备");
        else if (type == 3)
            helper.setText(R.id.tv_type_des, "任务工单");
        else if (type == 4)
            helper.setText(R.id.tv_type_des, item.getSystemName());
        else
            helper.setText(R.id.tv_type_des, "");
        helper.setText(R.id.tv_msg_title, item.getInformation());
        helper.setText(R.id.tv_msg_content, item.getRemark());

        // The time is cleared first because holders are reused. Without this, a row with no valid
        // date would keep the previous row's time. A createDate of 0 or less, or a formatting
        // failure, leaves it blank.
        helper.setText(R.id.tv_time, "");
        try {
            if (item.getCreateDate()>0)
                helper.setText(R.id.tv_time, DateUtils.DATE_MM_dd_HH_mm_ss.format(item.getCreateDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types 2, 5, 6 and any unlisted type share bg4, type 1 uses bg1, and types 3 and 4 use
        // bg2.
        switch (item.getType()) {
            case 2:
            case 5:
            case 6:
                helper.setBackgroundRes(R.id.tv_status, R.drawable.selector_common_r5_bg4);
                break;
            case 1:
                helper.setBackgroundRes(R.id.tv_status, R.drawable.selector_common_r5_bg1);
                break;
            case 3:
            case 4:
                helper.setBackgroundRes(R.id.tv_status, R.drawable.selector_common_r5_bg2);
                break;
            default:
                helper.setBackgroundRes(R.id.tv_status, R.drawable.selector_common_r5_bg4);
                break;

        }
        helper.setText(R.id.tv_status, item.getTypeName());
        helper.addOnClickListener(R.id.ll_root);
    }

}
