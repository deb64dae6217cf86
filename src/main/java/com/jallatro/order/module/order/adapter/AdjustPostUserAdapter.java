/*
 * Shows AttrValueC entries as two kinds of row: type 0 rows are group titles, and type 1 rows show
 * a name with a delete icon. The adapter is also the divider decoration's visibility and margin
 * provider. The decoration queries shouldHideDivider and the two margin methods for each position.
 * Those answers come from the same item types the adapter draws, so titles get no divider and the
 * row just above a title gets a full-width one.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.divider.FlexibleDividerDecoration;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.template.model.value.AttrValueC;
import com.jallatro.order.R;

import java.util.List;

public class AdjustPostUserAdapter extends BaseMultiItemQuickAdapter<AttrValueC, BaseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider,HorizontalDividerItemDecoration.MarginProvider{

    /**
     * Inset in pixels, read from the x30 dimension and applied to both sides of dividers between
     * ordinary rows.
     */
    final int mMargin;

    public AdjustPostUserAdapter(Context context, List<AttrValueC> data) {
        super(data);

        mMargin = context.getResources().getDimensionPixelOffset(R.dimen.x30);

        addItemType(0,R.layout.order_adjust_posts_users_item);
        addItemType(1,R.layout.order_adjust_posts_users_sub_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttrValueC item) {
        int type = holder.getItemViewType();

        switch (type){
            case 0:
                holder.setText(R.id.title_tv,item.value);
                break;
            case 1:
                // Registering the delete icon as a child click sends taps to the adapter's
                // item-child click callback instead of the row click.
                holder.setText(R.id.name_tv,item.value)
                        .addOnClickListener(R.id.delete_iv);
            default:
                break;
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return getItemViewType(position) == 0;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        int count = getItemCount();
        int nextIndex = position+1;

        // no margin before the next group title
        if(nextIndex < count && getItemViewType(nextIndex)==0)
            return 0;

        return mMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return dividerLeftMargin(position,parent);
    }
}
