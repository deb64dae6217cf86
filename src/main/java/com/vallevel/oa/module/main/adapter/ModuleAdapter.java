/*
 * Renders module rows: the function name, plus an icon loaded through Glide. Items with either of
 * the two "more" codes get a fixed icon and, when the layout has ll_rest, a count taken from
 * getWeizhi.
 */
package com.vallevel.oa.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.ConfigMain;
import com.vallevel.oa.module.main.data.ModuleItem;

import java.util.List;

public class ModuleAdapter extends BaseQuickAdapter<ModuleItem, BaseViewHolder> {

    protected Context context;

    public ModuleAdapter(Context context, List<ModuleItem> data, int layoutId) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItem item) {
        helper.setText(R.id.tv_module_name, item.getFuncName());
        // isMore is true only for the two "more" codes.
        boolean isMore = item.getCode() == ConfigMain.CODE_SERVICE_OFFICE_MORE || item.getCode() == ConfigMain.CODE_SERVICE_BASIC_MORE;
        // ll_rest is optional, so the same adapter works with layouts that lack it. The view is
        // looked up once, and each access to it is guarded.
        View restView = helper.getView(R.id.ll_rest);
        if (restView != null) helper.setGone(R.id.ll_rest, isMore);
        if (isMore) {
            Glide.with(context).load(R.drawable.ic_module_more).into((ImageView) helper.getView(R.id.iv_module_icon));
            if (restView != null) helper.setText(R.id.tv_rest_num, item.getWeizhi());
        } else {
            // Items that are not "more" pass getRealName to Glide as the image to load.
            Glide.with(context).load(item.getRealName()).into((ImageView) helper.getView(R.id.iv_module_icon));
        }
        // The whole row is registered as a child-click target, so clicks reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.ll_root);
    }
}
