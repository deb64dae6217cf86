/*
 * Renders a list of titles, each with an optional count in parentheses and an arrow image. It
 * provides methods to select one title and to add or remove items, each followed by a matching
 * change notification. Resource ids come from com.jallatro.base.R.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.order.module.warehouse.model.TitleInfo;

import java.util.List;

public class TitleAdapter extends BaseQuickAdapter<TitleInfo, BaseViewHolder> {
    public TitleAdapter(int layoutResId, List<TitleInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper,final TitleInfo item) {

        TextView titleName = helper.getView(R.id.title_Name);
        ImageView dirEnterImage = helper.getView(R.id.dir_enter_image);


        // A null or empty count shows the bare name; otherwise name "A" with count "3" shows
        // "A(3)".
        if (TextUtils.isEmpty(item.count)) {
            titleName.setText(item.name);
        } else {
            titleName.setText(item.name + "(" + item.count + ")");
        }

        // A selected title is gray and shows its arrow only at index 0; unselected titles use the
        // theme color and always show the arrow. The index comes from indexOf, which returns the
        // first equal item.
        if (item.isSelect) {
            titleName.setTextColor(mContext.getResources().getColor(R.color.gray3));
            if (mData.indexOf(item) == 0) {
                dirEnterImage.setVisibility(View.VISIBLE);
            } else {
                dirEnterImage.setVisibility(View.INVISIBLE);
            }
        } else {
            titleName.setTextColor(mContext.getResources().getColor(R.color.theme));
            dirEnterImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public TitleInfo getItem(int position) {
        return mData.get(position);
    }

    /**
     * Marks only the item at position as selected and clears all others; a position outside the
     * list clears them all. Every row is then redrawn.
     */
    public void setSelect(int position) {
        if (mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (i == position) {
                mData.get(i).isSelect = true;
            } else {
                mData.get(i).isSelect = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Appends at the end and announces only that one insertion.
     */
    public void addItem(TitleInfo titleInfo) {
        mData.add(titleInfo);
        notifyItemInserted(mData.size() - 1);
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes the item at the last index and announces only that removal.
     */
    public void removeLast() {
        if (mData == null) {
            return;
        }
        int position = getItemCount() - 1;
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        if (mData == null) {
            return;
        }
        mData.clear();
        notifyDataSetChanged();
    }
}
