/*
 * Shows the level selector's breadcrumb path as TitleBean entries. Each entry shows its name, with
 * the count in brackets when one is set. The selected entry is drawn in gray3 and hides its arrow
 * unless it is the first; the others use the theme color and show the arrow. setSelect, addItem
 * and the remove methods change the shared list and notify the view.
 */
package com.jallatro.base.common.view.levelselector.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.base.common.view.levelselector.bean.TitleBean;

import java.util.List;

/**
 * 描    述：文件列表标题Adapter
 */
public class TitleAdapter extends BaseQuickAdapter<TitleBean, BaseViewHolder> {

    public TitleAdapter(List<TitleBean> data, int layoutResId) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TitleBean item) {
        TextView title_Name = helper.getView(R.id.title_Name);
        ImageView mirArrowView = helper.getView(R.id.dir_enter_image);
        // A name "Books" with count "12" shows as "Books(12)"; an empty or null count shows the
        // name alone.
        if (TextUtils.isEmpty(item.count))
            title_Name.setText(item.name);
        else
            title_Name.setText(item.name + "(" + item.count + ")");

       if (item.isSelect){
           title_Name.setTextColor(mContext.getResources().getColor(R.color.gray3));
           // indexOf matches the same instance because TitleBean keeps Object equality. The root
           // entry keeps its arrow even when selected.
           if (mData.indexOf(item) == 0){
               mirArrowView.setVisibility(View.VISIBLE);
           }else {
               mirArrowView.setVisibility(View.INVISIBLE);
           }
       }else {
           title_Name.setTextColor(mContext.getResources().getColor(R.color.theme));
           mirArrowView.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public TitleBean getItem(int position) {
        return mData.get(position);
    }

    /**
     * Same single-selection rule as the file list: only the given position stays selected.
     */
    public void setSelect(int position){
        if (mData == null)
            return;

        for (int i = 0; i < mData.size(); i++ ){
            mData.get(i).isSelect = (i == position);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends the entry and notifies only the new last position.
     */
    public void addItem(TitleBean titleBean){
        mData.add(titleBean);
        notifyItemInserted(mData.size()-1);
    }

    public void removeItem(int position){
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Drops the final entry. The window calls this repeatedly to trim the path back to a tapped
     * level.
     */
    public void removeLast(){
        if (mData == null)
            return;
        int lastPosition = getItemCount() - 1;
        mData.remove(lastPosition);
        notifyItemRemoved(lastPosition);
    }

    /**
     * Empties the path and redraws everything.
     */
    public void removeAll(){
        if (mData == null)
            return;
        mData.clear();
        notifyDataSetChanged();
    }

}
