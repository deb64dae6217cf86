/*
 * Binds each Visit record to a row of the visit history, showing its date, remark, creator and a
 * score label. The score labels come from a string array resource, loaded on first bind and kept
 * for later rows.
 */
package com.vallevel.oa.module.customer.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Visit;

import java.text.SimpleDateFormat;
import java.util.List;

public class VisitAdapter extends BaseQuickAdapter<Visit, BaseViewHolder> {

    private  String[] mScore=null;

    public VisitAdapter(int layoutResId, List<Visit> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Visit item) {
        
        // visitTime is epoch milliseconds. A parse failure clears the date text.
        try {
            helper.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(item.visitTime)));
        }catch (Exception e){
            helper.setText(R.id.tv_date, "");
            e.printStackTrace();
        }
        helper.setText(R.id.tv_remark,item.remark);
        helper.setText(R.id.tv_saver,item.createUser);
        // Loaded on the first bind and reused for every later row.
        if (mScore==null){
            mScore=mContext.getResources().getStringArray(R.array.score_list);
        }

        try {
        // visitResult is 1-based. For example, "3" shows mScore[2]. A non-numeric value or one
        // outside the array's range is only logged, so the score text is not set for that row.
        int i = Integer.parseInt(item.visitResult);
        helper.setText(R.id.tv_score,mScore[i-1]);
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
}
