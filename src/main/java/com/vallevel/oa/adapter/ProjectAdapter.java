/*
 * Lists project names from ProjectInfo items in the layout passed in.
 */
package com.vallevel.oa.adapter;

import android.graphics.Color;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.ProjectInfo;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {

    public ProjectAdapter(int layoutResId, List<ProjectInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectInfo item) {
        helper.setText(R.id.tv_project, item.getProjectName());
        // The color is set on every bind, so each row uses the same dark grey whatever the layout
        // declares.
        helper.setTextColor(R.id.tv_project, Color.parseColor("#333333"));
    }
}
