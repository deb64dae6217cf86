/*
 * Shows each supplier as one row holding only its name, using the layout id given to the
 * constructor.
 */
package com.jallatro.order.module.warehouse.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.SupplierInfo;

import java.util.List;

/*
 * 供应商选择列表
 */
public class MaterialSupplierAdapter extends BaseQuickAdapter<SupplierInfo.SupplierBean, BaseViewHolder> {
    /**
     * The layout must contain a name_tv view, the only view that convert fills.
     */
    public MaterialSupplierAdapter(int layoutResId, List<SupplierInfo.SupplierBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplierInfo.SupplierBean item) {
        helper.setText(R.id.name_tv, item.supplierName);
    }
}
