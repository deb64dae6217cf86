/*
 * Binds each MenuInfo entry to a row by setting its name text and icon resource. It toggles a
 * spacer view so that it is visible only on the row at layout position 0.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.order.R;

import java.util.List;

/**
 * <p>Description: 仓库管理</p>
 */
public class WareHouseAdapter extends BaseQuickAdapter<MenuInfo, BaseViewHolder> {
    public WareHouseAdapter(int layoutResId, List<MenuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuInfo item) {
        helper.setText(R.id.tv_warehouse_name, item.name)
        .setImageResource(R.id.iv_warehouse_pic, item.iconResId);
        View spaceView = helper.getView(R.id.view_space);
        // Both branches are needed because row holders are reused. Without the GONE branch, a
        // holder that first served row 0 would keep its spacer visible when bound to a later row.
        if (helper.getLayoutPosition() == 0) {
            spaceView.setVisibility(View.VISIBLE);
        }else {
            spaceView.setVisibility(View.GONE);
        }
    }
}
