/*
 * Lists areas by name and shows a check icon on the one whose areaId matches the given selection.
 * The constructor writes the selection into each item's isDefault flag once, and convert only
 * reads that flag.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataE;

import java.util.List;

public class AreaAdapter extends CommonAdapter<InitDataE> {

    public AreaAdapter(Context context, List<InitDataE> datas, String selectId) {
        super(context, datas, R.layout.template_view_area_item);

        if (datas != null && datas.size() > 0) {
            for (InitDataE area : datas) {
                // Every flag is overwritten, not only set, so only areas whose areaId equals
                // selectId stay marked; a null selectId marks none.
                area.isDefault = area.areaId.equals(selectId);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, final InitDataE area, int position) {
        holder.setText(R.id.name, area.areaName);

        ImageView hasSelectedIv = holder.getView(R.id.hasSelected);
        hasSelectedIv.setVisibility(area.isDefault ? View.VISIBLE : View.GONE);
    }

}
