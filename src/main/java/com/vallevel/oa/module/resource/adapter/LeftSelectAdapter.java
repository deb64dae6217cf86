/*
 * Shows building names in a single-column list and styles one selected row differently from the
 * rest. The selected index is held in the adapter and set by the caller. Rows are recycled through
 * a holder kept in the view tag.
 */
package com.vallevel.oa.module.resource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.resource.bean.BuildingBean;

import java.util.ArrayList;

public class LeftSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BuildingBean> items;

    /**
     * -1 matches no position, so no row is highlighted until setSeclection is called.
     */
    private int clickTemp = -1;

    public LeftSelectAdapter(Context context, ArrayList<BuildingBean> items){

        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

       viewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.common_center_text_item_layout, null);
            holder = new viewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }else {
            holder = (viewHolder)convertView.getTag();
        }

        // Both branches set background and text color because a recycled row may still carry the
        // other style.
        if(clickTemp == position){
            holder.text.setBackgroundColor(Color.parseColor("#00fafafa"));
            holder.text.setTextColor(Color.parseColor("#2BB2C1"));
        }else{
            holder.text.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.text.setTextColor(Color.parseColor("#999999"));
        }
        holder.text.setText(items.get(position).getBuildName());
        return convertView;
    }

    /**
     * Only stores the index; rows restyle when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSeclection(int position){
        clickTemp = position;
    }

    public int getSeclection(){
        return clickTemp;
    }

    static class viewHolder {
        TextView text ;
    }
}
