/*
 * RecyclerView adapter that lists ProjectBean items by project name; the row layout comes from the
 * constructor.
 */
package com.vallevel.oa.mvp.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.bean.ProjectBean;

import java.util.List;

public class VillagePopupWindowAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {
    Context mContext;
    public VillagePopupWindowAdapter(int layoutResId,@Nullable List<ProjectBean> data, Context context) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        // Each row shows only the project name, in the view with id text.
        helper.setText(R.id.text,item.projectName);

    }
}
