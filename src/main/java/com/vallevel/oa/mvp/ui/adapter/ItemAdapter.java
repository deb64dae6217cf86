/*
 * ListView adapter that shows each SampleDataBean's info text in tv_data of item_simple_data,
 * reusing rows through LViewHolder.
 */
package com.vallevel.oa.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.bean.SampleDataBean;
import com.vallevel.oa.mvp.ui.adapter.base.LViewHolder;
import com.vallevel.oa.mvp.ui.adapter.base.OABaseAdapter;

public class ItemAdapter extends OABaseAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // The base adapter is used untyped here, so each item is cast to SampleDataBean, and any
        // other item type fails the cast.
        SampleDataBean item = (SampleDataBean) getData().get(position);
        LViewHolder viewHolder = LViewHolder.get(convertView, container, R.layout.item_simple_data, position);
        viewHolder.setText(R.id.tv_data, item.getInfo());
        return viewHolder.getConvertView();
    }
}
