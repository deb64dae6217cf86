/*
 * Shows one column of report values, giving each cell a height from a parallel list and
 * alternating row backgrounds. Sharing the same height list keeps the column's rows level with a
 * companion column.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;

import java.util.List;

public class ScoreReportSmallAdapter extends CommonAdapter<String> {

    private List<Integer> mChildHeight;

    public ScoreReportSmallAdapter(Context context, List<String> datas, List<Integer> childHeight) {
        super(context, datas, R.layout.order_score_report_small_item);
        // The heights are kept only when data is present; with no data there are no rows to bind.
        if (datas != null && !datas.isEmpty()) {
            mChildHeight = childHeight;
        }
    }

    @Override
    public void convert(ViewHolder helper, String item, int position) {
        // Row n takes the nth height, so the two lists must line up one to one.
        int height = mChildHeight.get(position);
        TextView textView = helper.getView(R.id.value_tv);
        textView.setText(item);
        textView.setHeight(height);
        LinearLayout layout = helper.getView(R.id.root_ll);
        // Even positions get white and odd positions common_bg3, so rows 0, 1, 2 alternate white,
        // shaded, white.
        layout.setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.common_bg3);
    }
}
