/*
 * Binds FileBean rows of the level selector list. Each row shows the name, a bracketed child
 * count, a radio icon that follows isSelect, and an enter arrow only for folders that are not the
 * "all" entry. Selection is single: setSelect marks exactly one row and redraws the list, and
 * getSelect returns the first marked bean. Clicks on a row's left area go to the
 * ArrowOnClickListener as a position, and refresh replaces the whole backing list.
 */
package com.jallatro.base.common.view.levelselector.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.base.common.view.levelselector.bean.FileBean;

import java.util.List;

/**
 * 描    述：文件列表的Adapter
 */
public class FileAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * Optional; while it is null, clicks on the left area do nothing.
     */
    private ArrowOnClickListener mArrowOnClickListener;

    public FileAdapter(List<FileBean> data, int layoutResId) {
        super(layoutResId, data);
    }


    /**
     * 重写此方法实现数据的操作
     */
    @Override
    public void convert(BaseViewHolder helper, final FileBean item) {
        TextView fileName = helper.getView(R.id.fileName);
        TextView childCount_tv = helper.getView(R.id.childCount_tv);
        ImageView mirArrowView = helper.getView(R.id.dir_enter_image);
        ImageView fileIcon = helper.getView(R.id.fileIcon);
        LinearLayout left_ll = helper.getView(R.id.left_ll);
        fileName.setText(item.name);

        // The "all" entry never shows a count. Otherwise a count of "5" renders as "(5)", and an
        // empty or null count renders nothing.
        if (item.isAll){
            childCount_tv.setText("");
        }else {
            if (!TextUtils.isEmpty(item.childCount)){
                childCount_tv.setText("(" + item.childCount + ")");
            }else {
                childCount_tv.setText("");
            }
        }

        // Files and the "all" entry hide the arrow because neither opens a deeper level.
        if (FileBean.FILE_TYPE_FILE == item.fileType || item.isAll){
            mirArrowView.setVisibility(View.GONE);
        }else {
            mirArrowView.setVisibility(View.VISIBLE);
        }

        if (item.isSelect){
            fileIcon.setBackgroundResource(R.drawable.btn_list_radio_pre);
        }else {
            fileIcon.setBackgroundResource(R.drawable.btn_list_radio_nor);
        }
        // The icon is hidden only when isNotShowIcon is set on a folder (type 1, FILE_TYPE_DIC).
        // Files always keep it.
        if (item.isNotShowIcon && item.fileType == 1)
            fileIcon.setVisibility(View.GONE);
        else
            fileIcon.setVisibility(View.VISIBLE);

        // The position is found with indexOf when the click happens, not captured at bind time, so
        // it follows the bean if the list was reordered. FileBean keeps Object equality, so this
        // matches the same instance.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mArrowOnClickListener != null)
                    mArrowOnClickListener.onClick(mData.indexOf(item));
            }
        });
    }

    /**
     * Uses fileType as the view type, so folders (1) and files (2) are separate view types.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).fileType;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setArrowOnClicklistener(ArrowOnClickListener listener){
        this.mArrowOnClickListener = listener;
    }

    /**
     * Clears every other flag, so at most one row stays selected; a position outside 0..size-1
     * clears them all. Redraws the whole list.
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
     * Returns the first selected bean, or null when none is selected or the list is null or empty.
     */
    public Object getSelect(){
        if (mData != null && mData.size() > 0){
            for (int i = 0; i < mData.size(); i++ ){
                if (mData.get(i).isSelect)
                    return mData.get(i);
            }
        }
        return null;
    }

    /**
     * 刷新数据
     */
    public void refresh(List<FileBean> data) {
        // Replaces the list reference, so later setSelect calls and clicks work on the caller's
        // list.
        this.mData = data;
        notifyDataSetChanged();
    }

    public interface ArrowOnClickListener {
        void onClick(int position);
    }

}
