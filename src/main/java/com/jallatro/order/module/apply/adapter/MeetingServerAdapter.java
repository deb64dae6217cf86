/*
 * Binds each other-service entry of a meeting order to a meeting_server_item row showing its name,
 * a price line, the total prefixed with ¥ and its remark.
 */
package com.jallatro.order.module.apply.adapter;

import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.model.MeetingDetailInfo;

import java.util.List;

/**
 * Description: 会议老签单其他服务Adapter
 */
public class MeetingServerAdapter extends BaseQuickAdapter<MeetingDetailInfo.OtherServeListinfo, BaseViewHolder> {

    public MeetingServerAdapter(List<MeetingDetailInfo.OtherServeListinfo> data) {
        super(R.layout.meeting_server_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingDetailInfo.OtherServeListinfo item) {
        // If getServicePrice() gives 50, unit is hour and serviceCount is 2, the second line reads
        // 50/hourx2.
        helper.setText(R.id.name_tv, item.serviceName)
                .setText(R.id.price_count_tv, item.getServicePrice() + "/" + item.unit + "x" + item.serviceCount)
                .setText(R.id.money_tv, "¥" + item.getTotal())
                .setText(R.id.remark_tv, "备注：" +item.remark);
        View view = helper.getView(R.id.divide_view);
        // Visibility is set in both branches because recycled holders keep the state of their
        // previous row.
        if (helper.getLayoutPosition() == mData.size() - 1) {//最后一个item不显示下划线
           view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
