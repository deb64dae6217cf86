/*
 * Binds each check plan row with its name, type name and a time range built from one format string
 * resource, taking beginTime then endTime. A spacer view is shown above the first row only.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.content.Context;
import android.view.View;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterialCheckPlanInfo;

import java.util.List;

/*
 * 我的盘库计划适配器
 *
 */
public class MaterialCheckPlanAdapter extends CommonAdapter<MaterialCheckPlanInfo.PlanInfo> {

    private Context mContext;

    public MaterialCheckPlanAdapter(Context context, List<MaterialCheckPlanInfo.PlanInfo> mData, int res) {
        super(context, mData, res);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, MaterialCheckPlanInfo.PlanInfo planInfo, int position) {

        holder.setText(R.id.plan_name_tv, planInfo.planName);
        holder.setText(R.id.check_type_tv, planInfo.planTypeName);

        String checkTime = findString(R.string.material_check_time);
        holder.setText(R.id.plan_time_tv, String.format(checkTime, planInfo.beginTime, planInfo.endTime));

        View spaceView = holder.getView(R.id.space_view);

        // The else branch hides the spacer explicitly, because a row view first bound at position
        // 0 may later be bound to another position.
        if (position == 0){
            spaceView.setVisibility(View.VISIBLE);
        }else {
            spaceView.setVisibility(View.GONE);
        }

    }
}
