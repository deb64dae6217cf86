/*
 * Backs a sectioned, searchable multi-select list of staff. Heading rows (type 0) are disabled and
 * show a section title. Person rows (type 1) show the name beside a selected or unselected circle
 * taken from NRepairMaster.checked. setSerchState stores a search word that getView highlights
 * inside names. Fast-scroll lookups come from the caller-built sections array and sectionMap,
 * which must agree with the item order.
 */
package com.vallevel.oa.module.repair.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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

public class CollaboratorSelectAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private ArrayList<NRepairMaster> items;
    /**
     * Maps a section index to the list position where that section's heading sits.
     */
    private HashMap<Integer, Integer> sectionMap;
    private String[] mSections;
    private String mKey;


    public CollaboratorSelectAdapter(Context context, ArrayList<NRepairMaster> array,
                            String[] sections, HashMap<Integer, Integer> sectionMap) {
        this.context = context;
        this.items = array;
        this.mSections = sections;
        this.sectionMap = sectionMap;
    }

    @Override
    public boolean isEnabled(int position) {
        // Heading rows report themselves as disabled, so taps on them are not delivered as item
        // clicks.
        if (getItemViewType(position) == 0) {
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
        // Views are recycled per type, so the tag on a recycled view is the holder of the same
        // kind.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_index, null);
                holder1 = new viewHolder1();
                holder1.head = (TextView) convertView.findViewById(R.id.head);
                convertView.setTag(holder1);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_collaborator_add, null);
                holder2 = new viewHolder2();
                holder2.text = (TextView) convertView.findViewById(R.id.tv_text);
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
                // Both branches set the circle icon, because a recycled row may still show the
                // previous person's state.
                if (getItem(position).checked) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.round_select);
                    holder2.text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.round_unselected);
                    holder2.text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                // With no search word the plain name is shown. Otherwise the name goes through
                // Html.fromHtml, so a name containing markup characters such as < is read as HTML.
                if (TextUtils.isEmpty(mKey)) {
                    holder2.text.setText(getItem(position).staffName);
                } else {
                    // 高亮搜索关键字
                    String label = getItem(position).staffName;
                    // Each literal occurrence of mKey is wrapped in a coloured
                    // font tag. staffName must be non-null here.
                    label = label.replace(mKey, "<font color='#2BB2C1'>" + mKey + "</font>");
                    // For example, the name AB12 with the key B1 becomes A<font
                    // color='#2BB2C1'>B1</font>2, which shows B1 in the highlight colour.
                    holder2.text.setText(Html.fromHtml(label));
                }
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
        // The map must hold every section index the list can ask for, because the value is unboxed
        // straight to int.
        int index = sectionMap.get(section);
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the position unchanged rather than looking up its section.
        return position;
    }

    /**
     * Only stores the search word; a row shows the change the next time getView runs for it.
     */
    public void setSerchState(String serchState) {
        this.mKey = serchState;
    }

    static class viewHolder1 {
        TextView head;
    }

    static class viewHolder2 {
        TextView text;
    }
}
