/*
 * Binds scan-spot check rows, each showing the spot detail name and a result label whose color
 * depends on patrolResult.
 */
package com.jallatro.order.module.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.model.ScanSpotCheckInfo;

import java.util.List;

/**
 * 巡检扫点扫点列表适配器
 */

public class SpotCheckAdapter extends CommonAdapter<ScanSpotCheckInfo> {
    public SpotCheckAdapter(Context context, List<ScanSpotCheckInfo> mDatas) {
        super(context, mDatas, R.layout.patrol_scan_spot_check_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, ScanSpotCheckInfo scanSpotCheckInfo, int position) {
        viewHolder.setText(R.id.spot_name_tv, scanSpotCheckInfo.spotDetailName);
        TextView statusTv = (TextView) viewHolder.getView(R.id.status_tv);
        statusTv.setText(scanSpotCheckInfo.resultName);
        // 1 renders the label in gray3 and 0 in red; any other code hides it, so resultName is
        // shown only for those two results. Visibility is set in every branch so a reused row
        // keeps no earlier state.
        if (1 == scanSpotCheckInfo.patrolResult){
            statusTv.setTextColor(getContext().getResources().getColor(R.color.gray3));
            statusTv.setVisibility(View.VISIBLE);
        }else if (scanSpotCheckInfo.patrolResult == 0){
            statusTv.setTextColor(getContext().getResources().getColor(R.color.red));
            statusTv.setVisibility(View.VISIBLE);
        }else {
            statusTv.setVisibility(View.GONE);
        }
    }
}
