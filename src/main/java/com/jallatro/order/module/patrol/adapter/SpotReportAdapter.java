/*
 * Binds report-record rows with the reporting user names and the creation time, copying both
 * fields straight into the row layout with no conditions and no click handling.
 */
package com.jallatro.order.module.patrol.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.model.PatrolSpotReportInfo;

import java.util.List;

/**
 * 巡检扫点上报记录适配器
 */

public class SpotReportAdapter extends CommonAdapter<PatrolSpotReportInfo> {
    public SpotReportAdapter(Context context, List<PatrolSpotReportInfo> mDatas) {
        super(context, mDatas, R.layout.patrol_scan_spot_report_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, PatrolSpotReportInfo patrolSpotReportInfo, int position) {
        // userNames is shown as one string, exactly as given, with no splitting or joining here.
        viewHolder.setText(R.id.user_name_tv, patrolSpotReportInfo.userNames);
        viewHolder.setText(R.id.time_tv, patrolSpotReportInfo.createTime);
    }
}
