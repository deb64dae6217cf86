/*
 * Lists payment methods in order_pay_method_item, each with a name, an icon resource and a check
 * or radio mark. The checked row is the one whose payMethodCode equals mSelectedId, which
 * setSelectedId sets before redrawing the whole list.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderPayMethodInfo;

import java.util.List;

public class OrderPayMethodAdapter extends CommonAdapter<OrderPayMethodInfo> {
    /**
     * Stays null until setSelectedId is called, and while null no row is checked.
     */
    private String mSelectedId;

    public OrderPayMethodAdapter(Context context, List<OrderPayMethodInfo> list) {
        super(context, list, R.layout.order_pay_method_item);
    }

    public void setSelectedId(String selectedId) {
        this.mSelectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, OrderPayMethodInfo info, int position) {
        ImageView iconIv = (ImageView) holder.getView(R.id.icon_iv);
        ImageView statusIv = (ImageView) holder.getView(R.id.status_iv);
        holder.setText(R.id.name_tv, info.name);
        iconIv.setImageResource(info.icon);
        // equals is called on payMethodCode, so each item needs a non-null code; a null
        // mSelectedId simply leaves every row unchecked.
        statusIv.setImageResource(info.payMethodCode.equals(mSelectedId) ? R.drawable.btn_list_check : R.drawable.btn_list_radio_nor);
    }
}
