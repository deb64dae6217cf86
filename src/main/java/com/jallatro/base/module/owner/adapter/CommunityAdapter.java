/*
 * Binds a grouped list of communities where each entry is either a type-0 group header or a type-1
 * community row, each mapped to its own layout in the constructor. Header rows show the group
 * name, and the header at adapter position 0 gets a different icon from later headers. Community
 * rows look one entry ahead so a row followed by a header shows a bottom spacer instead of a
 * divider. Selected rows are tinted with the theme color and show a check mark.
 */
package com.jallatro.base.module.owner.adapter;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.base.module.owner.model.CommunityInfo;

import java.util.List;

/**
 * 项目：com.jallatro.base.module.owner
 * 类描述：小区adapter
 */
public class CommunityAdapter extends BaseMultiItemQuickAdapter<CommunityInfo, BaseViewHolder> {

    public CommunityAdapter(List<CommunityInfo> data) {
        super(data);
        addItemType(0, R.layout.owner_community_parent_item);
        addItemType(1, R.layout.owner_community_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityInfo item) {
        // A header at position 0 gets the recent icon; every later header gets the all-items icon.
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.group_name_tv, item.name);
            helper.setImageResource(R.id.icon_iv,
                    helper.getAdapterPosition() == 0 ? R.drawable.icon_recent_sel
                            : R.drawable.icon_all_item);
        } else {
            // Peeks at the next entry to pick the divider. For rows [header, A, B, header, C], A's
            // next entry is B, so the line flag is true and the space flag false; B's next entry
            // is a header, so the line flag is false and the space flag true.
            CommunityInfo itemData = getItem(helper.getAdapterPosition() + 1);
            helper.setGone(R.id.bottom_line_view,
                    itemData != null && getItemViewType(helper.getAdapterPosition() + 1) != 0);
            helper.setGone(R.id.bottom_space_view,
                    getItemViewType(helper.getAdapterPosition() + 1) == 0);
            helper.setText(R.id.name, item.name)
                    .setTextColor(R.id.name, findColor(item.hasSelected ? R.color.theme : R.color.gray1));
            helper.setVisible(R.id.checked, item.hasSelected);
        }
    }
}
