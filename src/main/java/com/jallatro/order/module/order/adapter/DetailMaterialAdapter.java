/*
 * Builds read-only MaterielItemV2 rows for the order detail, with name, remark, quantity and line
 * total, and nothing clickable. Type 1 items show a name-only row when dataType is 1, or name,
 * model and quantity otherwise. Other types show brand, model and whether verification applies, on
 * three lines. The total is price times useCount divided by 100, but only for type 1 or
 * verificationType 2; anything else shows "0".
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
import com.framework.template.model.other.MaterielItemV2;
import com.jallatro.order.R;

import java.util.List;

public class DetailMaterialAdapter extends CommonAdapter<MaterielItemV2>{

    public DetailMaterialAdapter(Context context, List<MaterielItemV2> list) {
        super(context, list, R.layout.order_pay_material_item);
    }

    @Override
    public void convert(ViewHolder holder, MaterielItemV2 item, int position) {

        ConstraintLayout root_cl = holder.getView(R.id.root_cl);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView remark_tv = holder.getView(R.id.remark_tv);
        TextView num_tv = holder.getView(R.id.num_tv);
        TextView total_price_tv = holder.getView(R.id.total_price_tv);

        if (1 == item.type) {
            if (1 == item.dataType) {
                // Name-only row: the remark is hidden and the quantity text cleared so a recycled
                // row shows nothing stale.
                root_cl.requestLayout();
                remark_tv.setVisibility(View.GONE);
                name_tv.setText(item.goodsName);
                remark_tv.setText("");
                num_tv.setText("");
            } else {
                remark_tv.setVisibility(View.VISIBLE);
                // Falls back to goodsName when goodsNameDetail is null or empty.
                name_tv.setText(TextUtils.isEmpty(item.goodsNameDetail) ? item.goodsName : item.goodsNameDetail);
                remark_tv.setText(item.goodsModel);
                num_tv.setText(String.format("数量：%s%s",NumberOperUtils.formatDoubleNumber(item.useCount),item.unit));
            }
        } else{
            remark_tv.setVisibility(View.VISIBLE);
            name_tv.setText(item.goodsName);
            // verificationType 2 reads as "是" and any other value as "否"; a missing brand or model
            // shows "无".
            remark_tv.setText(String.format("品牌：%s\n型号：%s\n是否核销：%s",
                    TextUtils.isEmpty(item.goodsBrand) ? "无" : item.goodsBrand,TextUtils.isEmpty(item.goodsModel)?"无":item.goodsModel,
                            2==item.verificationType?"是":"否"));

            num_tv.setText(String.format("数量：%s%s",NumberOperUtils.formatDoubleNumber(item.useCount),item.unit));
        }

        // Example: price 1250 with useCount 2 shows 25, while a type-2 item whose verificationType
        // is not 2 shows 0 whatever its price.
        if(2==item.verificationType || 1==item.type)
            total_price_tv.setText(NumberOperUtils.formatDoubleNumber(NumberOperUtils.mul(item.price,item.useCount)/100));
        else
            total_price_tv.setText("0");
    }
}
