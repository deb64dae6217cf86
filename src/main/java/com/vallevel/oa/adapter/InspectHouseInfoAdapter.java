/*
 * Shows a list of inspected resources as list rows, each a single label with the entry's resource
 * name, colored by whether its inspect status is true. The count, item and id methods all read one
 * list held by reference, not copied, so they follow the caller's list. getView reuses recycled
 * rows through a holder stored in the row's tag.
 */
package com.vallevel.oa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.InspectHouseInfo;

import java.util.List;

public class InspectHouseInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<InspectHouseInfo> mInspectHouseInfoList;

    public InspectHouseInfoAdapter(Context context, List<InspectHouseInfo> inspectHouseInfoList) {
        this.mContext = context;
        this.mInspectHouseInfoList = inspectHouseInfoList;
    }

    @Override
    public int getCount() {
        return mInspectHouseInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInspectHouseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        // Only a fresh row is inflated and searched; a recycled row already carries its holder in
        // the tag, which avoids another findViewById.
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_name, null);
            viewHoder.tv_home_house = (TextView) convertView.findViewById(R.id.tv_room_name);

            convertView.setTag(viewHoder);
        }else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        viewHoder.tv_home_house.setText(mInspectHouseInfoList.get(position).getResourceName());
        // Both branches set background and text color, because a recycled row may still show the
        // other state's colors.
        if (mInspectHouseInfoList.get(position).getInspectStatus()){
            viewHoder.tv_home_house.setBackgroundColor(Color.parseColor("#009688"));
            viewHoder.tv_home_house.setTextColor(Color.parseColor("#ffffff"));
        }else {
            viewHoder.tv_home_house.setBackgroundColor(Color.parseColor("#ececec"));
            viewHoder.tv_home_house.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class ViewHoder {
        public  TextView tv_home_house;
    }
}
