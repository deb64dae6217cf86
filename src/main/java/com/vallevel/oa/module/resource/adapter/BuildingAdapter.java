package com.vallevel.oa.module.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.resource.bean.BuildingBean;

import java.util.List;

/**
 * 楼栋或房号列表：名称一行，其下为所属地址（城市、小区、楼栋）。
 */
public class BuildingAdapter extends BaseAdapter {
    private Context context;
    private List<BuildingBean> items;
    private String address;

    public BuildingAdapter(Context context, List<BuildingBean> items, String address) {
        this.context = context;
        this.items = items;
        this.address = address;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BuildingBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_building, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getBuildName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(address);
        return convertView;
    }
}
