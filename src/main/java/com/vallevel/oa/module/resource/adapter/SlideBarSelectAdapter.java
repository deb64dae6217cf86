/*
 * Backs a list that mixes section header rows (type 0) with selectable text rows (type 1), both
 * taken from the bean's getType value. The caller supplies the row list, the section labels and a
 * map from section index to row position. Through SectionIndexer, a fast scroller or side index
 * can use that map to jump to a section. Each row type inflates its own layout and keeps its own
 * holder in the view tag.
 */
package com.vallevel.oa.module.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.resource.bean.SlideBarListViewBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideBarSelectAdapter extends BaseAdapter implements SectionIndexer{

    private Context context;
    private ArrayList<SlideBarListViewBean> items;
    /**
     * Keys are section indexes into mSections; values are the row positions those sections jump
     * to.
     */
    private HashMap<Integer, Integer> sectionMap;
    private String[] mSections;

    public SlideBarSelectAdapter(Context context, ArrayList<SlideBarListViewBean> items, String[] mSections, HashMap<Integer, Integer> sectionMap){

        this.context = context;
        this.items = items;
        this.mSections = mSections;
        this.sectionMap = sectionMap;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled so taps on them give no selection or item click.
        if(getItemViewType(position) == 0){
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SlideBarListViewBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; a bean type outside 0 and 1 would break
        // ListView's recycling, which expects a type from 0 up to this count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      int type = getItemViewType(position);

      viewHolder1 viewHolder1 = null;
      viewHolder2 viewHolder2 = null;

        // Because the view types are declared, ListView hands back a recycled view of the same
        // type, so the tag cast below matches the holder class.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.slidebar_type1_item_layout, null);
                viewHolder1 = new viewHolder1();
                viewHolder1.head = (TextView)convertView.findViewById(R.id.head);
                convertView.setTag(viewHolder1);
            }else if(type == 1){
                convertView = LayoutInflater.from(context).inflate(R.layout.slidebar_text_item_layout, null);
                viewHolder2 = new viewHolder2();
                viewHolder2.text = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder2);
            }
        } else {
            if (type == 0) {
                viewHolder1 = (viewHolder1)convertView.getTag();
            }else if(type == 1){
                viewHolder2 = (viewHolder2)convertView.getTag();
            }
        }

        if (type == 0) {
            viewHolder1.head.setText(getItem(position).getName());
            // Set on every bind so a header row never handles clicks itself.
            viewHolder1.head.setClickable(false);
        } else if (type == 1) {
            viewHolder2.text.setText(getItem(position).getName());
        }

        return convertView;
    }

    static class viewHolder1 {
        TextView head;
    }

    static class viewHolder2 {
        TextView text;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Looks the section up in the supplied map; with an entry 2 → 15, jumping to section 2
        // scrolls to row 15.
        return sectionMap.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }
}
