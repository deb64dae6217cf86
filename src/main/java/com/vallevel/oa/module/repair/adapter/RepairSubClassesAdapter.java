/*
 * Binds service subtype cells in a grid. Each square cell is sized like the photo grid and shows
 * the RepairClass name and picture. Its selected state colors the title and shows the check mark.
 * Selection is read from the item's select flag, and this adapter never changes it.
 */
package com.vallevel.oa.module.repair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;

import java.util.List;

public class RepairSubClassesAdapter extends BaseQuickAdapter<RepairClass, BaseViewHolder> {
    private Context     mContext;
    private int         mItemHeight;
    public RepairSubClassesAdapter(Context context, int layoutResId, List<RepairClass> data) {
        super(layoutResId, data);
        mContext = context;
        // Same square side as the photo grid: a quarter of the screen width after taking off 60dp.
        mItemHeight = (AppUtils.getWidth(mContext)- DesityUtils.dip2px(60))/4;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairClass item) {
        // cb_check's parent is the cell root, and its params are cast to grid layout params before
        // being resized.
        ViewGroup root= (ViewGroup) helper.getView(R.id.cb_check).getParent();
        GridLayoutManager.LayoutParams params= (GridLayoutManager.LayoutParams) root.getLayoutParams();
        params.height=mItemHeight;
        params.width=mItemHeight;
        root.requestLayout();

        ((TextView)helper.getView(R.id.tv_title)).setText(item.getServiceTypeName());
        // With an empty or null URL a null load runs, which clears iv_icon and any pending request.
        if(!TextUtils.isEmpty(item.getPictureUrl())) {
            Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.iv_icon));
        } else {
            Glide.with(mContext).load((String) null).into((ImageView) helper.getView(R.id.iv_icon));
        }
        // Selected cells get the #2bb2c1 title background and a visible check. Other cells get a
        // semi-transparent black title background and an INVISIBLE check, which still keeps its
        // layout space.
        root.setSelected(item.isSelect());
        helper.getView(R.id.tv_title).setBackgroundColor(item.isSelect() ? Color.parseColor("#2bb2c1") : Color.parseColor("#8c000000"));
        helper.getView(R.id.cb_check).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);


    }
}
