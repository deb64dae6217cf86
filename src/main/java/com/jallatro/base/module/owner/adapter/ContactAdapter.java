/*
 * Feeds an ExpandableListView from a list of group names and a map from each name to its contacts.
 * Group and child views are built from the same name-then-map lookup, so both collections must be
 * kept in step by the caller. Each collapsed group asks the list to expand it as soon as its
 * header is drawn, which keeps every group open. Each child row shows "name(organ)", and a
 * selection marker whose look depends on the mode passed in at construction.
 */
package com.jallatro.base.module.owner.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.base.R;
import com.jallatro.base.module.owner.model.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Contacts keyed by group name; every name in mGroupsName is looked up here.
     */
    private HashMap<String, ArrayList<ContactInfo>> mGroups;
    /**
     * Ordered group names; their order is the display order of the groups.
     */
    private ArrayList<String> mGroupsName;
    /**
     * Selection mode: 1 single choice, 2 multiple choice, any other value hides the marker.
     */
    private int mCurrentModel;
    /**
     * Held so getGroupView can force collapsed groups open.
     */
    private ExpandableListView mExpandableListView;

    public ContactAdapter(Context context, ExpandableListView expandableListView,
                          ArrayList<String> groupsName, HashMap<String, ArrayList<ContactInfo>> groups, int currentModel) {
        mContext = context;
        mExpandableListView = expandableListView;
        mGroupsName = groupsName;
        mGroups = groups;
        mCurrentModel = currentModel;
    }

    @Override
    public int getGroupCount() {
        // A null name list counts as zero groups. A null map is not checked here or in the child
        // lookups.
        if (mGroupsName == null) {
            return 0;
        }
        return mGroupsName.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A name with no entry in the map reports zero children, so the group shows only its
        // header.
        if (mGroups.get(mGroupsName.get(groupPosition)) == null) {
            return 0;
        }
        return mGroups.get(mGroupsName.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupsName.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mGroups.get(mGroupsName.get(groupPosition)) == null) {
            return null;
        }
        return mGroups.get(mGroupsName.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the contact's contactID parsed as a decimal int. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException. Because hasStableIds reports true,
        // these ids need to stay fixed for the same contact.
        return Integer.parseInt(mGroups.get(mGroupsName.get(groupPosition))
                .get(childPosition).contactID);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Each collapsed group is expanded when its header is drawn, so the user cannot keep a
        // group closed.
        if (!isExpanded) {
            mExpandableListView.expandGroup(groupPosition);
        }
        GroupViewHolder groupViewHolder;
        // A recycled view whose tag is a ChildViewHolder is re-inflated, so a child row is never
        // reused as a header.
        if (convertView == null
                || (convertView.getTag() != null && !(convertView.getTag() instanceof GroupViewHolder))) {//等于空或者复用时需要重新加载布局
            convertView = View.inflate(mContext, R.layout.owner_contact_group_item, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }
        groupViewHolder = (GroupViewHolder) convertView.getTag();
        groupViewHolder.tvGroupName.setText(mGroupsName.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder itemViewHolder = null;
        if (convertView == null || (convertView.getTag() != null && !(convertView.getTag() instanceof ChildViewHolder))) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context or the cast throws.
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.owner_contact_child_item, parent, false);
            itemViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        }
        itemViewHolder = (ChildViewHolder) convertView.getTag();
        ContactInfo childData = mGroups.get(mGroupsName.get(groupPosition))
                .get(childPosition);
        itemViewHolder.tvName.setText(childData.name + "(" + childData.organName + ")");
        // In single-choice mode the radio image is always set, and only its visibility follows the
        // selection. INVISIBLE keeps the row layout stable.
        if (mCurrentModel == 1) {//单选
            itemViewHolder.status.setImageResource(R.drawable.btn_list_radio_s);
            itemViewHolder.status.setVisibility(childData.hasSelected ? View.VISIBLE : View.INVISIBLE);
        } else if (mCurrentModel == 2) {//多选
            itemViewHolder.status.setVisibility(View.VISIBLE);
            itemViewHolder.status.setImageResource(childData.hasSelected ? R.drawable.btn_list_check : R.drawable.btn_list_radio_nor);
        } else {
            itemViewHolder.status.setVisibility(View.INVISIBLE);
        }
        // The divider is hidden under the last child of each group.
        if (isLastChild) {
            itemViewHolder.tvLine.setVisibility(View.GONE);
        } else {
            itemViewHolder.tvLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView tvGroupName;

        public GroupViewHolder(View v) {
            tvGroupName = (TextView) v.findViewById(R.id.name);
        }
    }

    class ChildViewHolder {
        TextView tvName;
        View tvLine;
        ImageView status;//标记(选中或不选中)

        public ChildViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.name);
            tvLine = v.findViewById(R.id.line);
            status = (ImageView) v.findViewById(R.id.status);
        }
    }
}
