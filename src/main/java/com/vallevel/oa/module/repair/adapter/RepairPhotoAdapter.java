/*
 * Binds photo grid cells as squares a quarter of the screen width less 60dp. Each item is loaded
 * into the cell with Glide. Taps on the image and on the delete icon go to the adapter, and the
 * delete icon shows only for String items.
 */
package com.vallevel.oa.module.repair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;

import java.util.List;

public class RepairPhotoAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context     mContext;
    private int         mItemHeight;

    public RepairPhotoAdapter(Context context,int layoutResId, List<Object> data) {
        super(layoutResId, data);
        mContext = context;
        // Side length example: on a 1080px wide screen where 60dp is 180px, (1080-180)/4 = 225px.
        mItemHeight = (AppUtils.getWidth(mContext)- DesityUtils.dip2px(60))/4;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cell root is iv_delete's parent. Its layout params are cast to GridLayoutManager's,
        // so the list must use a grid layout manager.
        ViewGroup root= (ViewGroup) helper.getView(R.id.iv_delete).getParent();
        GridLayoutManager.LayoutParams params= (GridLayoutManager.LayoutParams) root.getLayoutParams();
        params.height=mItemHeight;
        params.width=mItemHeight;
        root.requestLayout();
        Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_icon));

        helper.addOnClickListener(R.id.iv_icon);
        helper.addOnClickListener(R.id.iv_delete);
        // 是否展示删除
        helper.getView(R.id.iv_delete).setVisibility((item instanceof String)?View.VISIBLE:View.GONE);
    }
}
