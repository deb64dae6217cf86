/*
 * Binds MenuInfo items to home_grid_module_item_v2 cells with a name, an icon and a single red
 * dot. Items with an empty url get a hidden icon that still keeps its space. Otherwise a nonzero
 * iconResId is shown directly; if it is 0, the icon path is loaded from FusionConfig.IMAGE_URL
 * with service_icon_default as the fallback.
 */
package com.jallatro.base.module.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.jallatro.base.R;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.model.MenuInfo;

import java.util.List;

public class GridModuleAdapterV2 extends BaseQuickAdapter<MenuInfo, BaseViewHolder> {

    public GridModuleAdapterV2(List<MenuInfo> data) {
        super(R.layout.home_grid_module_item_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MenuInfo menuInfo) {
        ImageView iconIv = holder.getView(R.id.icon_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        //url为空时隐藏图标
        if(TextUtils.isEmpty(menuInfo.url)) {
            iconIv.setVisibility(View.INVISIBLE);
            iconIv.setImageResource(R.color.transparent);
        }else {
            if (menuInfo.iconResId != 0) {
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(menuInfo.iconResId);
            } else {
                iconIv.setVisibility(View.VISIBLE);
                ImageLoaderUtil.load(iconIv.getContext(), iconIv, FusionConfig.IMAGE_URL + menuInfo.icon, R.drawable.service_icon_default);
            }
        }

        nameTv.setText(menuInfo.name);
        // Unlike the separate new marker in GridModuleAdapter, this layout shows both a pending
        // count and a new item through the one red dot.
        holder.getView(R.id.red_point_iv).setVisibility(menuInfo.redDotCount > 0 || menuInfo.isAddNew ? View.VISIBLE : View.GONE);
    }

}
