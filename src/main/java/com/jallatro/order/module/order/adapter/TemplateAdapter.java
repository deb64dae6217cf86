/*
 * Fills one list row per service template with its alias icon and alias name. The icon is loaded
 * from the configured image base URL.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;

import java.util.List;

public class TemplateAdapter extends CommonAdapter<ServiceTemplateInfoV2> {

    public TemplateAdapter(Context context, List<ServiceTemplateInfoV2> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ServiceTemplateInfoV2 item, int position) {

        ImageView serviceImg = (ImageView) holder.getView(R.id.service_img);
        TextView serviceTxt = (TextView) holder.getView(R.id.service_txt);

        // The image is hidden only when both alias fields are empty. If either has text, the view
        // is shown and loaded from FusionConfig.IMAGE_URL plus aliasIcon, with
        // service_icon_default passed as the default drawable.
        if(TextUtils.isEmpty(item.aliasName) && TextUtils.isEmpty(item.aliasIcon)){
            serviceImg.setVisibility(View.GONE);
        }else{
            serviceImg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(serviceImg.getContext(), serviceImg, FusionConfig.IMAGE_URL + item.aliasIcon, R.drawable.service_icon_default);
        }
        // The name is set whichever branch ran above.
        serviceTxt.setText(item.aliasName);
    }
}
