/*
 * Shows a two-level list of problem types, where item type 1 rows use the folder layout and item
 * type 2 rows use the child layout.
 */
package com.vallevel.oa.adapter;

import android.text.TextUtils;
import android.view.View;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.ProblemTypeBean;

import java.util.List;

public class ProblemTypeAdapter extends BaseMultiItemQuickAdapter<ProblemTypeBean, BaseViewHolder> {

    public ProblemTypeAdapter(List<ProblemTypeBean> data) {
        super(data);
        // 1: folder, 2: child
        addItemType(1,R.layout.item_problem_type_folder);
        addItemType(2,R.layout.item_problem_type_child);

    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemTypeBean item) {
        // An item without a code is made INVISIBLE, keeping its space; the else branch restores
        // visibility on reused holders.
        if(TextUtils.isEmpty(item.getCode())){
            helper.itemView.setVisibility(View.INVISIBLE);
        }else{
            helper.itemView.setVisibility(View.VISIBLE);
        }
        // The folder and child layouts name their text views differently, so each type writes to
        // its own id.
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_title,""+item.getName());
                break;
            case 2:
                helper.setText(R.id.tv_problem_type,""+item.getName());
                break;
        }
    }

}
