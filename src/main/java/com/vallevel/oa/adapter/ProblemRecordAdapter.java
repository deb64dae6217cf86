/*
 * Fills each work-order row from a WorkOrderBean and shows its status either as an icon or as
 * text.
 */
package com.vallevel.oa.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.WorkOrderBean;

import java.util.List;

public class ProblemRecordAdapter extends BaseQuickAdapter<WorkOrderBean, BaseViewHolder> {

    public ProblemRecordAdapter(int layoutResId, List<WorkOrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOrderBean item) {

        // Registers ll_code for the adapter's child-click callbacks, so the owner can react to
        // taps on the code area separately from the row.
        helper.setText(R.id.tv_title, item.getParentFunctionName())
                .setText(R.id.tv_from, item.getProblemFromStr())
                .setText(R.id.tv_code, item.getBillCode())
                .setText(R.id.tv_apply_time, item.getApplyDate())
                .setText(R.id.tv_emergency, item.getIsEmergText())
                .setText(R.id.tv_content, item.getPurpose())
                .addOnClickListener(R.id.ll_code);
        // Statuses "3" and "5" show their own icon with the status text cleared; every other
        // status hides the icon and shows getStatusStr. Each branch sets both views because
        // holders are reused.
        if ("3".equals(item.getStatus())) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_complate)
                    .setGone(R.id.iv_status, true)
                    .setText(R.id.tv_status, "");
        }else  if ("5".equals(item.getStatus())){
            helper.setImageResource(R.id.iv_status, R.drawable.ic_terminated)
                    .setGone(R.id.iv_status, true)
                    .setText(R.id.tv_status, "");
        } else {
            helper.setGone(R.id.iv_status, false)
                    .setText(R.id.tv_status, item.getStatusStr());
        }
    }
}
