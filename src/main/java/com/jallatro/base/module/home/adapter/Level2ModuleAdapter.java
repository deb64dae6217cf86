/*
 * Lays out a two-level menu in a grid. View type 1 items are group headers that fill a whole row,
 * and view type 2 items are child cells that take one span each. Headers show the group name.
 * Children show a name, a red dot and a remote icon, plus a white view that marks the last child
 * of a group. The full-row headers depend on the span lookup installed when the adapter is
 * attached, and only when the RecyclerView already uses a GridLayoutManager.
 */
package com.jallatro.base.module.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.jallatro.base.R;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.model.Level2MenuInfo;
import com.jallatro.base.module.home.model.MenuInfo;

import java.util.List;

public class Level2ModuleAdapter extends BaseMultiItemQuickAdapter<Level2MenuInfo, BaseViewHolder> {

    public Level2ModuleAdapter(List<Level2MenuInfo> data) {
        super(data);
        addItemType(1, R.layout.home_level2_grid_module_group_item);
        addItemType(2, R.layout.home_level2_grid_module_child_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Level2MenuInfo item) {
        MenuInfo menuInfo  = item.menuInfo;
        switch (helper.getItemViewType()) {
            case 1:
                // The spacing view's state depends only on whether this header sits at position 0,
                // which sets the first group apart from the ones below it.
                helper.setGone(R.id.space_view, helper.getAdapterPosition() == 0 ? false : true);
                helper.setText(R.id.group_name_tv, menuInfo.name);
                break;
            case 2:
                helper.setText(R.id.name_tv, menuInfo.name);
                // The red dot follows either a pending count or the new flag.
                helper.setVisible(R.id.red_point_iv, menuInfo.isAddNew || menuInfo.redDotCount > 0);
                ImageView iconIv = helper.getView(R.id.icon_iv);
                ImageLoaderUtil.load(getContext(), iconIv, FusionConfig.IMAGE_URL + menuInfo.icon, R.drawable.service_icon_default);

                View whiteView = helper.getView(R.id.white_view);
                // The white view closes off a group: it shows when this child is the last item in
                // the list or the next item is not a child. Example: types [1,2,2,1,2] give
                // visible at positions 2 and 4, and hidden at position 1.
                int finalItemPosition = getItemCount() - 1;
                int lastItemPosition = helper.getAdapterPosition();
                int nextItemPosition =  lastItemPosition+ 1;
                if(lastItemPosition == finalItemPosition) {
                    whiteView.setVisibility(View.VISIBLE);
                } else {
                    whiteView.setVisibility( getItemViewType(nextItemPosition) == 2 ? View.GONE : View.VISIBLE);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take every span, so each group starts on a new row, while children
                    // take one span. With 4 spans and a group of 5 children, the fifth child sits
                    // alone on the group's second row.
                    return getItemViewType(position) == 1 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
