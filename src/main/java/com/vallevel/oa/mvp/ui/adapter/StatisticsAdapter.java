/*
 * RecyclerView adapter that fills each row with a StatisticsBean's count and title through
 * BaseQuickAdapter's convert callback.
 */
package com.vallevel.oa.mvp.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.bean.StatisticsBean;

import java.util.List;

public class StatisticsAdapter extends BaseQuickAdapter<StatisticsBean, BaseViewHolder> {
    Context context;
    public StatisticsAdapter(int layoutResId, @Nullable List<StatisticsBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StatisticsBean item) {
        // String concatenation turns the count into text before it is passed to setText.
        helper.setText(R.id.tv_resource_num, item.num+"");
        helper.setText(R.id.tv_resource_name, item.title);
    }
}
