/*
 * Binds MenuInfo entries to a row layout showing an icon and a name, and can hide the whole list
 * through a show-all flag that getItemCount reads on every layout pass. setIsShowAllData does not
 * refresh the adapter, so a caller must notify it after a change for the change to appear.
 */
package com.jallatro.sdk.vallevel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.sdk.R;

import java.util.List;

public class VallevelModuleAdapter extends BaseQuickAdapter<MenuInfo, BaseViewHolder> {

    private boolean mIsShowAllData = true;

    public VallevelModuleAdapter(List<MenuInfo> data) {
        super(R.layout.vallevel_module_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuInfo item) {
        ImageView iv = helper.getView(R.id.icon_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        // The url field, not the icon fields, decides whether an icon shows. An empty url hides
        // the image with INVISIBLE, which keeps its space, and the transparent resource clears any
        // picture left from a recycled row. Otherwise a nonzero iconResId wins over the remote
        // icon path.
        if (TextUtils.isEmpty(item.url)){
            iv.setVisibility(View.INVISIBLE);
            iv.setImageResource(R.color.transparent);
        } else if (item.iconResId != 0) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(item.iconResId);
        } else {
            iv.setVisibility(View.VISIBLE);
            // Remote icons load from FusionConfig.IMAGE_URL plus the relative icon path, with
            // service_icon_default as the fallback image.
            ImageLoaderUtil.load(iv.getContext(), iv, FusionConfig.IMAGE_URL + item.icon, R.drawable.service_icon_default);
        }
        nameTv.setText(item.name);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (mIsShowAllData) {
            return itemCount;
        } else {
            return itemCount < 0 ? itemCount : 0;
        }
    }

    public void setIsShowAllData(boolean isShowAllData) {
        mIsShowAllData = isShowAllData;
    }

    public boolean isShowAllData() {
        return mIsShowAllData;
    }
}
