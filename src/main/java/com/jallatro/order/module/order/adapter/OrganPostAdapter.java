/*
 * Fills a RecyclerView with a flat list that mixes section headers (view type 0, title only) and
 * post rows (view type 1, name plus a check image and three clickable views). The constructor maps
 * each view type to its layout, and convert chooses how to bind by the row's view type. As the
 * divider visibility provider, the adapter hides the divider on every header and on the row just
 * above a header, so dividers appear only between posts of the same section.
 */
package com.jallatro.order.module.order.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.divider.FlexibleDividerDecoration;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrganPostsInfo;

import java.util.List;

public class OrganPostAdapter extends BaseMultiItemQuickAdapter<OrganPostsInfo, BaseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Selection mode that decides which image a checked post row shows; it is fixed at
     * construction.
     */
    private int mCurrentModel;

    public OrganPostAdapter(List<OrganPostsInfo> dataList, int currentModel) {
        super(dataList);
        addItemType(0, R.layout.order_add_post_item);
        addItemType(1, R.layout.order_add_post_sub_item);
        mCurrentModel = currentModel;
    }

    /**
     * Swaps in the caller's list object itself, not a copy, and redraws every row; later edits to
     * that list show up on the next bind.
     */
    public void refresh(List<OrganPostsInfo> postsInfos) {
        mData = postsInfos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganPostsInfo item) {
        // Binding is keyed on the view type the library resolved for this row, so any other type
        // value is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.title_tv, item.postName);
                break;
            // An unchecked row shows the unselected radio image whatever the mode is.
            case 1:
                // model 1 shows a radio button, other models a check box
                helper.setText(R.id.name_tv, item.postName)
                        .setImageResource(R.id.check_iv, item.isChecked ? mCurrentModel == 1 ? R.drawable.btn_list_radio_pre : R.drawable.btn_list_check : R.drawable.btn_list_radio_nor)
                        .addOnClickListener(R.id.check_iv)
                        .addOnClickListener(R.id.name_tv)
                        .addOnClickListener(R.id.look_users_tv);
                break;
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        int count = getItemCount();
        // For headers at 0 and 3 in [header, post, post, header, post], positions 0, 2 and 3 are
        // hidden; the last row has no next item, so only its own type decides.
        if ((position + 1 < count && getItemViewType(position + 1) == 0) || getItemViewType(position) == 0) {
            return true;
        } else {
            return false;
        }
    }
}
