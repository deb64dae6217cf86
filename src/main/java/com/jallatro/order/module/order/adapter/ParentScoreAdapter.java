/*
 * Lists score catalog names and highlights the selected one by enabling its name view. It shares
 * its row layout with the paid materiel and paid service lists.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.ScoreTypeInfo;

import java.util.List;

public class ParentScoreAdapter extends CommonAdapter<ScoreTypeInfo> {

    /**
     * Starts at 0, which highlights the first catalog before any selection is made.
     */
    private int mSelectedPosition;

    public ParentScoreAdapter(Context context, List<ScoreTypeInfo> datas) {
        super(context, datas, R.layout.order_select_pay_service_item1);
    }

    /**
     * Does not notify the adapter, so a data-changed call must follow for the rows to rebind.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    /**
     * Rows at any other position are disabled, so a selected index outside the list highlights
     * nothing.
     */
    @Override
    public void convert(ViewHolder helper, ScoreTypeInfo item, int position) {
        ((TextView) helper.getView(R.id.name_tv)).setEnabled(mSelectedPosition == position);
        ((TextView) helper.getView(R.id.name_tv)).setText(item.catalogName);
    }
}
