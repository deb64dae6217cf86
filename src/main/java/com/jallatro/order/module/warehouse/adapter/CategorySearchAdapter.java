/*
 * Shows goods-category search results, one row per GoodsTypeListBean, filling name_tv with its
 * goodsTypeName.
 */
package com.jallatro.order.module.warehouse.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterialCategoryInfo;

import java.util.List;

public class CategorySearchAdapter extends BaseQuickAdapter<MaterialCategoryInfo.GoodsTypeListBean, BaseViewHolder> {
    public CategorySearchAdapter(int layoutId, List<MaterialCategoryInfo.GoodsTypeListBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialCategoryInfo.GoodsTypeListBean item) {
        helper.setText(R.id.name_tv, item.goodsTypeName);
    }
}
