/*
 * Supplies a ListView with two row kinds taken from NRepairMaster.type: 0 for a heading row and 1
 * for a name row, each showing staffName. getView inflates the matching layout once and keeps a
 * holder in the view's tag, so recycled views are filled without another lookup. The list passed
 * in is held, not copied, so later changes to it show up on the next refresh.
 */
package com.vallevel.oa.module.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.NRepairMaster;

import java.util.ArrayList;

public class ApproverSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NRepairMaster> masters = new ArrayList<>();

    public ApproverSelectAdapter(Context context, ArrayList<NRepairMaster> list) {
        this.context = context;
        // Replaces the empty list from the field initializer, so that list is never used.
        masters = list;
    }

    @Override
    public int getCount() {
        return masters.size();
    }

    @Override
    public Object getItem(int position) {
        return masters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // type must be 0 or 1 to match getViewTypeCount, because views are recycled by this value
        // and getView handles only those two types.
        return masters.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder1 holder1 = null;
        viewHolder2 holder2 = null;
        int type = getItemViewType(position);

        // A recycled view only ever comes from a row of the same type, so the tag cast below
        // matches the holder created here.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_approvers_index, null);
                holder1 = new viewHolder1();
                holder1.head = (TextView) convertView.findViewById(R.id.head);
                convertView.setTag(holder1);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_content, null);
                holder2 = new viewHolder2();
                holder2.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder2);
            }
        } else {
            if (type == 0) {
                holder1 = (viewHolder1) convertView.getTag();
            } else if (type == 1) {
                holder2 = (viewHolder2) convertView.getTag();
            }
        }

        switch (type) {
            case 0:
                holder1.head.setText(((NRepairMaster) getItem(position)).staffName);
                // Only the heading's TextView is made non-clickable. This adapter does not
                // override isEnabled, so heading rows can still be selected as list items.
                holder1.head.setClickable(false);
                break;
            case 1:
                holder2.text.setText(((NRepairMaster) getItem(position)).staffName);
                break;
        }
        return convertView;
    }

    static class viewHolder1 {
        TextView head;
    }

    static class viewHolder2 {
        TextView text;
    }
}
