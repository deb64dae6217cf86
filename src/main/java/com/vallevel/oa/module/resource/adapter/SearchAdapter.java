/*
 * Shows each SearchBean's name as one text row in slidebar_text_item_layout, and reuses a recycled
 * row when the list passes one in.
 */
package com.vallevel.oa.module.resource.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.adapter.SimpleAdapter;
import com.vallevel.oa.module.resource.bean.SearchBean;

import java.util.List;

/**
 * 地址搜索结果列表
 */
public class SearchAdapter extends SimpleAdapter<SearchBean> {

    public SearchAdapter(Activity context, List<SearchBean> items) {
        super(items, context, R.layout.slidebar_text_item_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = makeView(parent);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).getName());
        return convertView;
    }
}
