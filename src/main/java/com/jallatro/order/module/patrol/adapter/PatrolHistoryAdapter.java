/*
 * Binds scan-history rows, showing the user, the time and a result label colored by outcome, and
 * opens a row's site photo in the image viewer route when its photo link is tapped. convert stores
 * each row's photo path as the link's view tag and makes the adapter itself the click listener.
 * onClick then reads the path back from the tapped view, so it needs no position lookup.
 */
package com.jallatro.order.module.patrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.router.launcher.ARouter;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.model.ScanPatrolHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检扫点历史适配器
 */

public class PatrolHistoryAdapter extends CommonAdapter<ScanPatrolHistoryInfo> implements View.OnClickListener{
    public PatrolHistoryAdapter(Context context, List<ScanPatrolHistoryInfo> mDatas) {
        super(context, mDatas, R.layout.patrol_scan_spot_history_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, ScanPatrolHistoryInfo scanSpotHistoryInfo, int position) {
        viewHolder.setText(R.id.user_name_tv, scanSpotHistoryInfo.userName);
        viewHolder.setText(R.id.time_tv, scanSpotHistoryInfo.patrolTime);
        TextView statusTv = (TextView) viewHolder.getView(R.id.status_tv);
        statusTv.setText(scanSpotHistoryInfo.resultName);
        // patrolResult 1 shows the label in gray3 and 0 shows it in red; any other value hides the
        // label, so resultName appears only for these two codes.
        if (1 == scanSpotHistoryInfo.patrolResult){
            statusTv.setTextColor(getContext().getResources().getColor(R.color.gray3));
            statusTv.setVisibility(View.VISIBLE);
        }else if (scanSpotHistoryInfo.patrolResult == 0){
            statusTv.setTextColor(getContext().getResources().getColor(R.color.red));
            statusTv.setVisibility(View.VISIBLE);
        }else {
            statusTv.setVisibility(View.GONE);
        }
        TextView sitePhotoTv = (TextView) viewHolder.getView(R.id.site_photo_tv);
        // The tag carries the path to onClick; setting it on every bind, even when empty, means a
        // reused view never keeps an earlier item's path.
        sitePhotoTv.setTag(scanSpotHistoryInfo.photoPath);
        sitePhotoTv.setVisibility(!TextUtils.isEmpty(scanSpotHistoryInfo.photoPath)?View.VISIBLE:View.GONE);
        sitePhotoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String photoPath = (String) v.getTag();
        // Returns early on a null or empty tag, so the viewer is never opened without a path, even
        // though the view is also hidden in that case.
        if (TextUtils.isEmpty(photoPath)){
            return;
        }
        // The viewer route takes a list and a starting index, so the single path is wrapped in a
        // one-element list and shown from index 0.
        ArrayList<String> list = new ArrayList<>(1);
        list.add(photoPath);
        ARouter.getInstance()
                .build("/base/common/activity/image_viewer")
                .withStringArrayList("image_list_path",list)
                .withInt("image_current_index", 0)
                .navigation(getContext());
    }
}
