/*
 * Binds BuildingBean rows into item_building views, showing each bean's build name with one shared
 * address line beneath it. The address is fixed when the adapter is built and is the same text for
 * every row.
 */
package com.vallevel.oa.module.resource.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.adapter.SimpleAdapter;
import com.vallevel.oa.module.resource.bean.BuildingBean;

import java.util.List;

/**
 * 楼栋或房号列表：名称一行，其下为所属地址（城市、小区、楼栋）。
 */
public class BuildingAdapter extends SimpleAdapter<BuildingBean> {
    /**
     * Shared by all rows; getView never reads an address from the bean itself.
     */
    private String address;

    public BuildingAdapter(Activity context, List<BuildingBean> items, String address) {
        super(items, context, R.layout.item_building);
        this.address = address;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one in, and inflates a new item_building view
        // only when it does not.
        if (convertView == null) {
            convertView = makeView(parent);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getBuildName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(address);
        return convertView;
    }
}
