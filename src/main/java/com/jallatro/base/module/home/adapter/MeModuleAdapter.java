/*
 * Binds MenuInfo rows of a list-style menu into home_me_module_item: name, an icon loaded from
 * FusionConfig.IMAGE_URL with a default image, and a red dot. The top divider shows only on the
 * first row and the bottom divider only on the last, so a one-row list shows both.
 */
package com.jallatro.base.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.jallatro.base.R;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.model.MenuInfo;

import java.util.List;

public class MeModuleAdapter extends CommonAdapter<MenuInfo> {

    public MeModuleAdapter(Context context, List<MenuInfo> datas) {
        super(context, datas, R.layout.home_me_module_item);
    }

    @Override
    protected void convert(ViewHolder holder, MenuInfo menuInfo, int position) {
        boolean isFirstItem = position == 0;
        // Both flags are recomputed on every bind, so a reused row view never keeps a divider from
        // its previous position.
        boolean isLastItem = position == getCount() - 1;
        holder.setVisibility(R.id.top_line_view, isFirstItem ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.bottom_line_view, isLastItem ? View.VISIBLE : View.GONE);

        ImageView iconIv = (ImageView) holder.getView(R.id.icon_iv);
        ImageView redDotIv = (ImageView) holder.getView(R.id.red_point_iv);
        holder.setText(R.id.name_tv, menuInfo.name);
        ImageLoaderUtil.load(getContext(), iconIv, FusionConfig.IMAGE_URL + menuInfo.icon, R.drawable.service_icon_default);
        //显示小红点
        if(menuInfo.redDotCount > 0 || menuInfo.isAddNew) {
            // A pending count and a new flag both light the same red dot.
            redDotIv.setVisibility(View.VISIBLE);
        } else {
            redDotIv.setVisibility(View.GONE);
        }

    }



}
