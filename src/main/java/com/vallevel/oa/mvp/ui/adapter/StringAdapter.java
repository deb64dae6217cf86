/*
 * Typed ListView adapter that writes each String item straight into tv_data of item_simple_data,
 * recycling rows through LViewHolder.
 */
package com.vallevel.oa.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.ui.adapter.base.LViewHolder;
import com.vallevel.oa.mvp.ui.adapter.base.OABaseAdapter;

public class StringAdapter extends OABaseAdapter<String> {
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        String item = getData().get(position);
        // LViewHolder inflates a new row only when convertView is null.
        LViewHolder viewHolder = LViewHolder.get(convertView, container, R.layout.item_simple_data, position);
        viewHolder.setText(R.id.tv_data, item);
        return viewHolder.getConvertView();
    }
}
