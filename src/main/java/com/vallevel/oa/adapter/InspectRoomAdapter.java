/*
 * Binds inspected resources to a recycler list through the framework's quick adapter, which takes
 * the row layout and data list in its constructor. Each row shows the resource name and one of two
 * color pairs by inspect status, matching the list-view adapter in this package.
 */
package com.vallevel.oa.adapter;

import android.graphics.Color;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.InspectHouseInfo;

import java.util.List;

public class InspectRoomAdapter extends BaseQuickAdapter<InspectHouseInfo,BaseViewHolder> {

    public InspectRoomAdapter(int layoutResId, List<InspectHouseInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectHouseInfo item) {
        helper.setText(R.id.tv_room_name,item.getResourceName());
        // Each branch sets both colors so a reused row never keeps the other state's colors.
        if (item.getInspectStatus()){
            helper.setBackgroundColor(R.id.tv_room_name, Color.parseColor("#009688"));
            helper.setTextColor(R.id.tv_room_name,Color.parseColor("#ffffff"));
        }else {
            helper.setBackgroundColor(R.id.tv_room_name, Color.parseColor("#ececec"));
            helper.setTextColor(R.id.tv_room_name,Color.parseColor("#333333"));
        }
    }

}
