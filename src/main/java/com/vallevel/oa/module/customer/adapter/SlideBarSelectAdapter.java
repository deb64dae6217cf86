/*
 * Feeds a sectioned list of projects to a ListView and maps between list positions and index
 * sections. Each Project reports type 0 for a section header or 1 for a content row; headers get
 * their own layout and cannot be clicked. The caller supplies the section labels and a map from
 * section index to the position of its first row. getPositionForSection and getSectionForPosition
 * read both to scroll the list or to find which section a row falls in.
 */
package com.vallevel.oa.module.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Project;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideBarSelectAdapter extends BaseAdapter implements SectionIndexer {
    // 数据集
    private ArrayList<Project> items;
    private Context context;
    private String[] mSections;
    /**
     * Keys are section indexes into mSections; values are the list position where that section
     * starts.
     */
    private HashMap<Integer, Integer> sectionMap;

    public SlideBarSelectAdapter(Context context, ArrayList<Project> data,
                                 String[] sections, HashMap<Integer, Integer> map) {
        this.context = context;
        this.items = data;
        this.mSections = sections;
        this.sectionMap = map;
    }


    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled, so the ListView ignores taps and draws no selection on
        // them.
        if (this.getItemViewType(position)==0){
            return false;
        }
        return super.isEnabled(position);
    }

    public int getCount() {
        return items.size();
    }

    public Project getItem(int position) {
        return items.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of Project.getType: a type other than 0 or 1 leaves both holders
        // null, and getView then throws.
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder1 holder = null;
        viewHolder2 holder2 = null;
        // 拿到View的类型 判断是否为头部
        int type = getItemViewType(position);
        // A recycled convertView always has the same view type as position, because
        // getViewTypeCount is 2, so casting its tag to the holder for that type holds.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_index, null);
                holder = new viewHolder1();
                holder.head = (TextView) convertView.findViewById(R.id.head);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_content, null);
                holder2 = new viewHolder2();
                holder2.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder2);
            }
        } else {
            if (type == 0) {
                holder = (viewHolder1) convertView.getTag();
            } else if (type == 1) {
                holder2 = (viewHolder2) convertView.getTag();
            }
        }
        switch (type) {
            case 0:
                holder.head.setText(this.getItem(position).getName());
                holder.head.setClickable(false);// 禁止点击事件
                break;
            case 1:
                holder2.text.setText(this.getItem(position).getName());
                break;
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int i) {
        // Unboxes the map value directly, so asking for a section index missing from sectionMap
        // throws instead of returning a position.
        return sectionMap.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Picks the last section whose start is at or before i. For example, with starts {0:0,
        // 1:5, 2:9}, position 7 gives section 1, and any position before the first start gives 0.
        int section = 0;
        for (int s = 0; s < mSections.length; s++) {
            Integer start = sectionMap.get(s);
            if (start != null && start <= i) {
                section = s;
            }
        }
        return section;
    }

    static class viewHolder1 {
        TextView head;
    }

    static class viewHolder2 {
        TextView text;
    }
}
