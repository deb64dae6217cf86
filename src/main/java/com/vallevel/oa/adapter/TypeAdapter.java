/*
 * Shows ServiceType entries in the list_item_area layout. Main entries appear as headers with
 * their own background and text colors and an always-cleared checkbox; other entries show their
 * selection state. The four colors are read once in the constructor and reused for every row.
 */
package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.ServiceType;

import java.util.ArrayList;

public class TypeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ServiceType> list;
    private LayoutInflater inflater = null;

    /**
     * bgColor and textcolor style main entries; deBgColor and deTextcolor style the others.
     */
    private int bgColor,textcolor,deBgColor,deTextcolor;

    public TypeAdapter(ArrayList<ServiceType> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        bgColor = context.getResources().getColor(R.color.jwx_bg_coclor);
        textcolor = context.getResources().getColor(R.color.content_gray_coclor);
        deBgColor = context.getResources().getColor(R.color.write);
        deTextcolor = context.getResources().getColor(R.color.content_black_coclor);
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is held by reference, so the owner must call
        // notifyDataSetChanged after changing it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hold;
        if (convertView == null) {
            hold = new Holder();
            convertView = inflater.inflate(R.layout.list_item_area, null);
            hold.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
            hold.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }
        ServiceType type = list.get(position);
        hold.tv_project.setText(type.getName());

        // Both branches set background, text color and checkbox, since a recycled row may have
        // shown the other kind; a main entry's own selection flag is ignored.
        if (type.getIsMain()) {
            convertView.setBackgroundColor(bgColor);
            hold.tv_project.setTextColor(textcolor);
            hold.cb_select.setChecked(false);
        } else {
            convertView.setBackgroundColor(deBgColor);
            hold.tv_project.setTextColor(deTextcolor);
            hold.cb_select.setChecked(type.getIsSelect());
        }
        return convertView;
    }

    public class Holder {
        public TextView tv_project;
        public CheckBox cb_select;
    }
}
