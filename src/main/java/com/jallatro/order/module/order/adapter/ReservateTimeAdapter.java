/*
 * Lists reservation periods and shows a status mark only on the period whose code matches the
 * selected id. The selection is given at construction and can be replaced later, which redraws the
 * list.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.ReservePeriodInfo;

import java.util.List;

public class ReservateTimeAdapter extends CommonAdapter<ReservePeriodInfo> {

    /**
     * Compared with each period's code; a null value matches no row.
     */
    private String mSelectedId;

    public ReservateTimeAdapter(Context context, List<ReservePeriodInfo> datas, String selectId) {
        super(context, datas, R.layout.order_input_sub_item);
        this.mSelectedId = selectId;
    }

    /**
     * Redraws at once, so the mark moves to the newly matched row straight away.
     */
    public void updateSelectedId(String selectId) {
        this.mSelectedId = selectId;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, ReservePeriodInfo item, int position) {
        // INVISIBLE rather than GONE keeps the mark's space on unselected rows, so names stay
        // aligned.
        helper.setText(R.id.service_name, item.name);
        ((ImageView) helper.getView(R.id.status)).setVisibility(item.code.equals(mSelectedId) ? View.VISIBLE : View.INVISIBLE);
    }
}
