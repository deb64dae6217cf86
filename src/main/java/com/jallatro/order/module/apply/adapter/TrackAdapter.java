/*
 * Renders an order's audit history as a vertical timeline. Each row names the user who acted,
 * splits the audit timestamp into a time and a short date, and shows the step and result names
 * with an optional description. The dot and connector styling depend on the row's position in
 * getDatas().
 */
package com.jallatro.order.module.apply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.model.OrderTacheAuditHisInfo;

import java.util.List;

public class TrackAdapter extends CommonAdapter<OrderTacheAuditHisInfo> {

    public TrackAdapter(Context context, List<OrderTacheAuditHisInfo> datas) {
        super(context, datas, R.layout.apply_tacheaudit_his_item);
    }

    @Override
    public void convert(ViewHolder holder, OrderTacheAuditHisInfo item, final int position) {
        ImageView point = (ImageView) holder.getView(R.id.point);

        String name = "";
        // Besides an empty value, the literal text "null" counts as missing, and the pending
        // user's name is shown instead.
        if (!TextUtils.isEmpty(item.currentUserName) && !"null".equals(item.currentUserName)) {
            name = item.currentUserName;
        } else {
            name = item.pendingUserName;
        }

        holder.setText(R.id.auditUserName, name);
        // auditTime must hold a date and a time separated by a space, and the date must be longer
        // than five characters; a value shaped yyyy-MM-dd HH:mm gives HH:mm for tv_time and MM-dd
        // for tv_date.
        String[] time = item.auditTime.split(" ");
        holder.setText(R.id.tv_time, time[1]);
        holder.setText(R.id.tv_date, time[0].substring(5));
        holder.setText(R.id.resultName, item.tacheName + " " + item.resultName);
        TextView auditDesc = (TextView) holder.getView(R.id.auditDesc);
        if (!TextUtils.isEmpty(item.auditDesc)) {
            auditDesc.setText(item.auditDesc);
            auditDesc.setVisibility(View.VISIBLE);
        } else {
            auditDesc.setVisibility(View.GONE);
        }

        if (position == 0) {
            point.setBackgroundResource(R.drawable.b1_fill_oval);
        } else {
            point.setBackgroundResource(R.drawable.b6_fill_oval);
        }

        // On the last row the connector becomes INVISIBLE, which keeps its layout space, and the
        // bottom view appears; other rows reverse both.
        if (getDatas().size() - 1 == position) {
            //最后一位
            holder.getView(R.id.bottom).setVisibility(View.VISIBLE);
            holder.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.bottom).setVisibility(View.GONE);
            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }

    }
}
