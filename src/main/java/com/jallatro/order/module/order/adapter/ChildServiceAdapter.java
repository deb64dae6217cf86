/*
 * Binds ServiceItemV2 rows for the same two screens as the material list. Type 1 shows the line
 * total in 元 with a one-line name and remark, and any other type shows the per-unit price for
 * selection. Each stepper and clear view carries its item as its tag and reports to the Context as
 * a shared click listener. dataType 0 rows can be counted with minus, count and plus controls.
 * Other dataType values hide the remark and show only the clear control.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.other.ServiceItemV2;
import com.jallatro.order.R;

import java.util.List;

public class ChildServiceAdapter extends CommonAdapter<ServiceItemV2> {

    private int mType; // 1 生成订单， 2选择材料
    private View.OnClickListener mListener;
    private String mUnitDesc = "元/";
    private String mUnitDesc2 = "元";

    public ChildServiceAdapter(Context context, List<ServiceItemV2> list, int type) {
        super(context, list, R.layout.order_select_pay_service_item2);

        // The context must implement View.OnClickListener, or this cast throws ClassCastException
        // at construction.
        mListener = (View.OnClickListener) context;
        mType = type;
    }

    @Override
    public void convert(ViewHolder holder, ServiceItemV2 item, int position) {
        ConstraintLayout root_cl = holder.getView(R.id.root_cl);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView remark_tv = holder.getView(R.id.remark_tv);
        RelativeLayout three_rl = holder.getView(R.id.three_rl);
        TextView sub_total_tv = holder.getView(R.id.sub_total_tv);
        TextView price_tv = holder.getView(R.id.price_tv);
        TextView unit_tv = holder.getView(R.id.unit_tv);

        TextView num_et = holder.getView(R.id.num_et);
        ImageView minus_iv = holder.getView(R.id.minus_iv);
        ImageView plus_iv = holder.getView(R.id.plus_iv);

        TextView clear_other_tv = holder.getView(R.id.clear_other_tv);
        // Tags carry the item so the shared listener can find which service was tapped.
        clear_other_tv.setTag(item);
        num_et.setTag(item);
        minus_iv.setTag(item);
        plus_iv.setTag(item);

        // 设置监听
        minus_iv.setOnClickListener(mListener);
        plus_iv.setOnClickListener(mListener);
        clear_other_tv.setOnClickListener(mListener);
        num_et.setOnClickListener(mListener);

        // At a useCount of 9999 or more the plus button shows the disabled drawable; only the
        // image changes.
        if(item.useCount>=9999)
            plus_iv.setImageResource(R.drawable.btn_canteen_add_dis);
        else
            plus_iv.setImageResource(R.drawable.btn_canteen_add);

        int dataType = item.dataType;

        if(1==mType){
            // 生成订单
            sub_total_tv.setVisibility(View.VISIBLE);
            name_tv.setLines(1);
            name_tv.setEllipsize(TextUtils.TruncateAt.END);
            remark_tv.setLines(1);
            remark_tv.setEllipsize(TextUtils.TruncateAt.END);

            // Line total is price times useCount, divided by 100; for example, price 800 and
            // useCount 3 give 2400, shown as 24 with the "元" unit.
            double total = NumberOperUtils.mul(item.price,item.useCount);
            price_tv.setText(String.format("%s ",NumberOperUtils.formatDoubleNumber(total/100)));
            unit_tv.setText(mUnitDesc2);

            // dataType 1 shows serviceName with an empty remark; any other value shows
            // serviceNameDetail with model as the remark.
            if(1 == dataType){
                name_tv.setText(item.serviceName);
                remark_tv.setText("");
            }else{
                name_tv.setText(item.serviceNameDetail);
                remark_tv.setText(item.model);
            }

            // Order mode sets top margins from the x24, x6 and x20 dimensions on the name, the
            // remark and the count row.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) name_tv.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x24);
            name_tv.setLayoutParams(params);

            params = (ConstraintLayout.LayoutParams) remark_tv.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x6);
            remark_tv.setLayoutParams(params);

            params = (ConstraintLayout.LayoutParams) three_rl.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x20);
            three_rl.setLayoutParams(params);

        }else{
            // 选择
            sub_total_tv.setVisibility(View.GONE);
            // Selection mode shows the unit price, scaled down by 100, followed by "元/" and the
            // unit.
            price_tv.setText(String.format("%s ",NumberOperUtils.formatDoubleNumber(item.price/100.0)));
            unit_tv.setText(mUnitDesc+item.unit);
            name_tv.setText(item.serviceName);
            remark_tv.setText(item.model);
        }

        // Visibility is set both ways in each branch because recycled rows keep the previous
        // item's state. The minus button and count appear only when useCount is above 0.
        if(0==dataType){
            remark_tv.setVisibility(View.VISIBLE);
            num_et.setText(NumberOperUtils.formatFloatNumber(item.useCount));
            minus_iv.setVisibility(item.useCount>0?View.VISIBLE:View.GONE);
            num_et.setVisibility(item.useCount>0?View.VISIBLE:View.GONE);
            plus_iv.setVisibility(View.VISIBLE);
            clear_other_tv.setVisibility(View.GONE);
        }else{
            root_cl.requestLayout();
            remark_tv.setVisibility(View.GONE);
            minus_iv.setVisibility(View.GONE);
            plus_iv.setVisibility(View.GONE);
            num_et.setVisibility(View.GONE);
            clear_other_tv.setVisibility(View.VISIBLE);
        }
    }
}
