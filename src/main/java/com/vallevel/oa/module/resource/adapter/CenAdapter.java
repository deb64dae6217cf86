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
 * 楼层网格，选中的楼层高亮；未选时 seclection 为 -1。
 */
public class CenAdapter extends BaseAdapter {
    private Context context;
    private List<BuildingBean> items;
    private int seclection = -1;

    public CenAdapter(Context context, List<BuildingBean> items) {
        this.context = context;
        this.items = items;
    }

    public int getSeclection() {
        return seclection;
    }

    public void setSeclection(int seclection) {
        this.seclection = seclection;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cen, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(getItem(position).getBuildName());
        tvName.setSelected(position == seclection);
        return convertView;
    }
}
