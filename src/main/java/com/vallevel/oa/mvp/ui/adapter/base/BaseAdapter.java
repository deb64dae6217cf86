/*
 * Generic RecyclerView adapter base in which every row inflates the single layout id given to the
 * constructor. onBindViewHolder hands each item to the subclass's convertView, then attaches click
 * and long-click handlers that forward to an optional OnItemClickListener. The backing list starts
 * as an empty ArrayList and can be replaced, appended to or cleared, and only the append and clear
 * paths call notifyDataSetChanged.
 */
package com.vallevel.oa.mvp.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:OA通用适配器基类
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    protected T mClickData;
    protected T mLongClickData;
    protected int mLayoutId;
    protected OnItemClickListener mOnItemClickListener;


    /**
     * @param layoutId 条目布局id
     */
    public BaseAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
        mData = new ArrayList<>();
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 获取数据
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 设置数据
     */
    public void setData(List<T> data) {
        // Replaces the list reference with the caller's list without notifying; a null list makes
        // getItemCount return 0 and turns addAll and clearAll into no-ops.
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row has one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T data = mData.get(position);
        convertView(holder, position, data);
        // Handlers are set on every bind, replacing those left from the previous bind of a
        // recycled holder.
        setListener(holder);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 设置item点击事件
     */
    protected void setListener(ViewHolder viewHolder) {
        //设置点击事件
        viewHolder.getConvertView().setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // Position is read at click time rather than bind time, so it reflects moves;
                // NO_POSITION, when the item was removed or layout is pending, drops the click.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                mClickData = getData().get(position);
                mOnItemClickListener.onItemClick(view, viewHolder, mClickData, position);
            }
        });
        //设置long点击事件
        viewHolder.getConvertView().setOnLongClickListener(view -> {
            if (mOnItemClickListener != null) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return false;
                // mLongClickData keeps the last long-pressed item, and the listener's return value
                // decides whether the long press is consumed.
                mLongClickData = getData().get(position);
                return mOnItemClickListener.onItemLongClick(view, viewHolder, mLongClickData, position);
            }
            return false;
        });
    }

    /**
     * 追加数据并刷新
     */
    public void addAll(List<T> items) {
        if (mData != null && items != null) {
            mData.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clearAll() {
        if (mData == null) return;
        mData.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, ViewHolder holder, T data, int position);

        boolean onItemLongClick(View view, ViewHolder holder, T data, int position);
    }

    /**
     * 绑定view数据
     */
    public abstract void convertView(ViewHolder holder, int position, T item);
}
