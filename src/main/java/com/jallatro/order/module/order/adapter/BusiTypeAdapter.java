/*
 * Lists ServiceSubTemplateInfoV2 entries by busiName. It marks the one whose busiTypeId equals the
 * id given at construction by showing its status view.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.view.View;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.ServiceSubTemplateInfoV2;

import java.util.List;

public class BusiTypeAdapter extends CommonAdapter<ServiceSubTemplateInfoV2> {

    private String mSelectedId;

    public BusiTypeAdapter(Context context, List<ServiceSubTemplateInfoV2> list,String mSelectedId) {
        super(context, list, R.layout.order_input_sub_item);

        this.mSelectedId = mSelectedId;
    }

    @Override
    public void convert(ViewHolder holder, ServiceSubTemplateInfoV2 item, int position) {
        holder.setText(R.id.service_name,item.busiName);
        // Unselected rows use INVISIBLE rather than GONE, so the row layout stays the same.
        // busiTypeId is the receiver of equals and must not be null, while a null mSelectedId
        // marks no row.
        holder.getView(R.id.status).setVisibility(item.busiTypeId.equals(mSelectedId)?View.VISIBLE:View.INVISIBLE);
    }
}
