/*
 * Shows category entries as rows with a name, a radio icon for selection and an arrow for entries
 * whose fileType is not FILE_TYPE_FILE. Selection is single: setSelect marks only the given index
 * and clears all others, and getSelect returns the first selected entry or null. The arrow and the
 * radio icon both report the entry's current index to the one ArrowOnClickListener, so the
 * listener receives the same value from either tap. refresh replaces the backing list and redraws.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.order.module.warehouse.model.CategoryFileInfo;

import java.util.List;

public class CategoryFileAdapter extends BaseQuickAdapter<CategoryFileInfo, BaseViewHolder> {
    private CategoryFileAdapter.ArrowOnClickListener mArrowOnClickListener;
    public CategoryFileAdapter(int layoutResId, List<CategoryFileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, final CategoryFileInfo fileBean) {
        TextView fileName = holder.getView(R.id.fileName);
        TextView fileChildCount = holder.getView(R.id.childCount_tv);//右侧个数
        ImageView arrowImageView = holder.getView(R.id.dir_enter_image);//箭头
        ImageView fileIcon = holder.getView(R.id.fileIcon);//圆圈
        fileName.setText(fileBean.name);
        // Entries of type FILE_TYPE_FILE hide the arrow; every other type shows it.
        if(fileBean.fileType == CategoryFileInfo.FILE_TYPE_FILE){//最后一项
            arrowImageView.setVisibility(View.GONE);
        }else{
            arrowImageView.setVisibility(View.VISIBLE);
        }
        if(fileBean.isSelect==true){//选择
            fileIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_list_radio_pre));
        }else {//未选择
            fileIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_list_radio_nor));
        }
        arrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mArrowOnClickListener) {
                    // indexOf looks the entry up at click time, so the index stays right after the
                    // list changes. It returns the first element equal to this entry.
                    mArrowOnClickListener.onClick(mData.indexOf(fileBean));
                }
            }
        });
        fileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mArrowOnClickListener) {
                    mArrowOnClickListener.onClick(mData.indexOf(fileBean));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw fileType value, so rows of different types are not recycled
        // into each other.
        return mData.get(position).fileType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which lets refresh accept null.
        return mData != null ? mData.size() : 0;
    }

    public void setArrowOnClicklistener(CategoryFileAdapter.ArrowOnClickListener arrowOnClicklistener) {
        this.mArrowOnClickListener = arrowOnClicklistener;
    }

    /**
     * A position outside the list, for example -1, clears every selection.
     */
    public void setSelect(int position) {
        if (mData == null) {
            return;
        }
        for (int i=0; i <mData.size(); i++) {
            mData.get(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns Object, so callers must cast the result to CategoryFileInfo.
     */
    public Object getSelect() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isSelect) {
                    return mData.get(i);
                }
            }
        }
        return null;
    }

    public void refresh(List<CategoryFileInfo> listFile) {
        this.mData = listFile;
        notifyDataSetChanged();
    }

    public interface ArrowOnClickListener {
        public void onClick(int position);
    }
}
