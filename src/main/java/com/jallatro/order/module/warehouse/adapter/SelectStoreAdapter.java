/*
 * Shows store names with a check icon on items whose isCheck is set; the adapter only reflects
 * isCheck and never changes it.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.StoreInfo;

import java.util.List;

public class SelectStoreAdapter extends BaseQuickAdapter<StoreInfo, BaseViewHolder> {
    public SelectStoreAdapter(int layoutResId, List<StoreInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfo item) {
        TextView materialNameTv = helper.getView(R.id.store_name_tv);
        ImageView selectIcon = helper.getView(R.id.iv_check);

        materialNameTv.setText(item.storeName);

        // The name view's selected state follows isCheck. The icon uses INVISIBLE rather than GONE
        // so it keeps its space and the row layout does not shift.
        materialNameTv.setSelected(item.isCheck);
        if (item.isCheck) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.INVISIBLE);
        }
    }
}
