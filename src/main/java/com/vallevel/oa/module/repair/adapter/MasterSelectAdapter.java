/*
 * Backs a sectioned list for picking a staff member: type 0 rows are section headings and type 1
 * rows show staffName. Headings are disabled so that only names can be tapped, and getView reuses
 * views through holders stored in each view's tag. The caller supplies the sections array and the
 * sectionMap from section index to heading position, and these drive the fast-scroll lookups. The
 * fields are protected, so a subclass can read the same data.
 */
package com.vallevel.oa.module.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.NRepairMaster;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterSelectAdapter extends BaseAdapter implements SectionIndexer {
    protected Context context;
    protected ArrayList<NRepairMaster> items;
    /**
     * Keyed by section index; each value is the list position of that section's heading.
     */
    protected HashMap<Integer, Integer> sectionMap;
    protected String[] mSections;

    public MasterSelectAdapter(Context context, ArrayList<NRepairMaster> array, String[] sections, HashMap<Integer, Integer> sectionMap) {
        this.context = context;
        this.items = array;
        this.mSections = sections;
        this.sectionMap = sectionMap;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headings report themselves as disabled, so the ListView neither highlights them nor
        // sends item clicks for them.
        if(getItemViewType(position) == 0) {
            return false;
        }

        return super.isEnabled(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NRepairMaster getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1, because getViewTypeCount returns 2 and getView fills only
        // those two types.
        return getItem(position).type;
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

        // A recycled view always comes from a row of the same type, so the tag cast matches the
        // holder made when that view was inflated.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_index, null);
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
                holder1.head.setText(getItem(position).staffName);
                holder1.head.setClickable(false);
                break;
            case 1:
                holder2.text.setText(getItem(position).staffName);
                break;
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        // The map must contain every section index the list may ask for, because the value is
        // unboxed straight to int.
        int index = sectionMap.get(section);
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the position itself, not a section index.
        return position;
    }

    static class viewHolder1 {
        TextView head;
    }

    static class viewHolder2 {
        TextView text;
    }
}
