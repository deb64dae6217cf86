/*
 * Binds each score order to a row showing the template name, creation time, score and result name.
 * All four fields are written as text.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.ScoreOrderInfo;

import java.util.List;

public class ScoreOrderAdapter extends CommonAdapter<ScoreOrderInfo> {

    public ScoreOrderAdapter(Context context, List<ScoreOrderInfo> datas) {
        super(context, datas, R.layout.order_owner_score_report_item);
    }

    @Override
    public void convert(ViewHolder helper, ScoreOrderInfo item, int position) {
        helper.setText(R.id.name_tv, item.templateName);
        helper.setText(R.id.time_tv, item.createTime);
        // statScore is passed to setText exactly as the model holds it.
        helper.setText(R.id.score_tv, item.statScore);
        helper.setText(R.id.status_tv, item.resultCodeName);
    }
}
