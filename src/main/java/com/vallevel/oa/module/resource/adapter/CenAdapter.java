/*
 * Binds BuildingBean floors into item_cen cells and highlights at most one of them, the cell whose
 * position equals seclection.
 */
package com.vallevel.oa.module.resource.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.adapter.SimpleAdapter;
import com.vallevel.oa.module.resource.bean.BuildingBean;

import java.util.List;

/**
 * 楼层网格，选中的楼层高亮；未选时 seclection 为 -1。
 */
public class CenAdapter extends SimpleAdapter<BuildingBean> {
    /**
     * Position of the highlighted floor; -1 matches no position, so no cell is highlighted.
     */
    private int seclection = -1;

    public CenAdapter(Activity context, List<BuildingBean> items) {
        super(items, context, R.layout.item_cen);
    }

    public int getSeclection() {
        return seclection;
    }

    public void setSeclection(int seclection) {
        this.seclection = seclection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = makeView(parent);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(getItem(position).getBuildName());
        // Set on every bind, true or false, so a recycled cell never keeps the highlight of the
        // row it showed before; setSeclection itself rebinds nothing, so cells already on screen
        // keep their old state until they are bound again.
        tvName.setSelected(position == seclection);
        return convertView;
    }
}
