/*
 * Shows each screening entry as a single text row in view_roomno_item, writing only its name.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderSreeningEntity;

import java.util.List;

public class HouseAdapter extends CommonAdapter<OrderSreeningEntity> {

    public HouseAdapter(Context _context, List<OrderSreeningEntity> lsts) {
        super(_context, lsts, R.layout.view_roomno_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, OrderSreeningEntity item, int position) {
        viewHolder.setText(R.id.name,item.name);
    }
}
