/*
 * Builds read-only ServiceItemV2 rows for the order detail. dataType 1 shows only the service
 * name, with the remark hidden and no quantity. Any other dataType shows the name, model and
 * quantity with unit.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.other.ServiceItemV2;
import com.jallatro.order.R;

import java.util.List;

public class DetailServiceAdapter extends CommonAdapter<ServiceItemV2>{

    public DetailServiceAdapter(Context context, List<ServiceItemV2> list) {
        super(context, list, R.layout.order_pay_service_item);
    }

    @Override
    public void convert(ViewHolder holder, ServiceItemV2 item, int position) {

        ConstraintLayout root_cl = holder.getView(R.id.root_cl);
        TextView remark_tv = holder.getView(R.id.remark_tv);
        TextView num_tv = holder.getView(R.id.num_tv);

        if(1 == item.dataType){
            root_cl.requestLayout();
            remark_tv.setVisibility(View.GONE);
            holder.setText(R.id.name_tv,item.serviceName);
            num_tv.setText(null);
        }else{
            remark_tv.setVisibility(View.VISIBLE);
            // Falls back to serviceName when serviceNameDetail is null or empty.
            holder.setText(R.id.name_tv,TextUtils.isEmpty(item.serviceNameDetail)?item.serviceName:item.serviceNameDetail);
            remark_tv.setText(item.model);

            num_tv.setText(String.format("数量：%s%s",NumberOperUtils.formatDoubleNumber(item.useCount),item.unit));
        }

        // Unlike the material detail list, every row shows a total: price times useCount divided
        // by 100. For example, price 800 and useCount 1.5 give 12.
        holder.setText(R.id.total_price_tv, NumberOperUtils.formatDoubleNumber(NumberOperUtils.mul(item.price,item.useCount)/100));
    }
}
