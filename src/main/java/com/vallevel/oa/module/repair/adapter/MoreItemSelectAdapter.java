/*
 * A sectioned list adapter with two row kinds, chosen per item by its type field. Type 0 rows show
 * the item's staffName as non-clickable header text. Type 1 rows show the staffName beside a check
 * box set from the item's checked flag. Each row view keeps its holder in its tag, so a reused
 * view skips the lookups.
 */
package com.vallevel.oa.module.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.NRepairMaster;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreItemSelectAdapter extends MasterSelectAdapter implements SectionIndexer {

    /**
     * Holder for type 1 rows, cached in the row view's tag.
     */
    static class viewHolder2 {
        TextView text;
        CheckBox checkBox;
    }

    /**
     * The list, section titles and position map are passed straight on to MasterSelectAdapter.
     */
    public MoreItemSelectAdapter(Context context, ArrayList<NRepairMaster> list, String[] sections, HashMap<Integer, Integer> positionsMap) {
        super(context, list, sections, positionsMap);
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, every item's type must be 0 or 1, the range getItemViewType may
        // return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back a convertView only for a row of the same type, so the cast of its
        // tag matches the holder built for that type.
        int type = getItemViewType(position);
        viewHolder1 viewHolder1 = null;
        viewHolder2 viewHolder2 = null;
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_index, null);
                viewHolder1 = new viewHolder1();
                viewHolder1.head = (TextView) convertView.findViewById(R.id.head);
                convertView.setTag(viewHolder1);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_content2,
                        null);
                viewHolder2 = new viewHolder2();
                viewHolder2.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder2.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(viewHolder2);
            }
        } else {
            if (type == 0) {
                viewHolder1 = (viewHolder1) convertView.getTag();
            } else if (type == 1) {
                viewHolder2 = (viewHolder2) convertView.getTag();
            }
        }
        if (type == 0) {
            // Header rows show staffName as their text and are made non-clickable.
            viewHolder1.head.setText(getItem(position).staffName);
            viewHolder1.head.setClickable(false);
        } else if (type == 1) {
            viewHolder2.text.setText(getItem(position).staffName);
            // The check box is set from the item on every bind so that a recycled row does not
            // keep another item's checked state.
            viewHolder2.checkBox.setChecked(getItem(position).checked);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }


}
