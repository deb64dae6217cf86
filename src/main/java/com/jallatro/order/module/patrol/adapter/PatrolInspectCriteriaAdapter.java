/*
 * Binds inspection-criteria rows: each row shows the spot detail name and the text returned by its
 * item's getInspectCriteria, with no adapter state and no click handling.
 */
package com.jallatro.order.module.patrol.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.model.PatrolInspectCriteriaInfo;

import java.util.List;

/**
 * 巡检扫点巡检标准适配器
 */

public class PatrolInspectCriteriaAdapter extends CommonAdapter<PatrolInspectCriteriaInfo> {
    public PatrolInspectCriteriaAdapter(Context context, List<PatrolInspectCriteriaInfo> mDatas) {
        super(context, mDatas, R.layout.patrol_show_request_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, PatrolInspectCriteriaInfo inspectCriteriaInfo, int position) {
        viewHolder.setText(R.id.name_tv,inspectCriteriaInfo.spotDetailName);
        viewHolder.setText(R.id.content_tv,inspectCriteriaInfo.getInspectCriteria());
    }
}
