/*
 * Read-only list of leave applications; each row shows the leave type name and the start time, end
 * time and reason, each after a fixed Chinese label.
 */
package com.framework.template.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataK;

import java.util.List;

public class LeaveApplicationAdapter extends CommonAdapter<InitDataK> {

    public LeaveApplicationAdapter(Context context, List<InitDataK> datas) {
        super(context, datas, R.layout.tempalte_view_leave_application_item);
    }

    @Override
    public void convert(ViewHolder holder, final InitDataK leave, int position) {
        holder.setText(R.id.name, leave.leave_type_name);
        // String concatenation renders a null field as the text "null" instead of throwing.
        holder.setText(R.id.begin, "请假开始时间：" + leave.leave_start_time);
        holder.setText(R.id.end, "请假结束时间：" + leave.leave_end_time);
        holder.setText(R.id.reason, "请假原因：" + leave.leave_reason);
    }
}
