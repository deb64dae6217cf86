/*
 * Lists the chosen materials as numbered lines of the form "n.name", each followed by "x" and the
 * chosen count.
 */
package com.jallatro.order.module.warehouse.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.util.ApplyUtils;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.List;

public class ApplyWindowAdapter extends BaseQuickAdapter<MaterielInfo, BaseViewHolder> {

    public ApplyWindowAdapter(int layoutId, List<MaterielInfo> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterielInfo item) {
        // Layout position counts header rows, so with one header the first item is already 1.
        // Without a header, one is added, so item 0 shows as 1.
        int index =  helper.getLayoutPosition();
        if(getHeaderLayoutCount() == 0){
            index = helper.getLayoutPosition()+1;
        }
        helper.setText(R.id.name, index+"."+item.goodsName);
        String useCount = ApplyUtils.double2String(item.chooseNums);
        helper.setText(R.id.count, "x"+useCount);
    }
}
