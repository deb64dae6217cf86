/*
 * A generic BaseAdapter for list and grid views that keeps a list of items and one row layout id,
 * and builds a row view for each position. getView gets a ViewHolder for a recycled or new row,
 * then passes the holder, item and position to the subclass's convert, which fills the row.
 * updateData, addData and clearData change the shared list and then call notifyDataSetChanged, so
 * getCount and getItem see the change. A null list counts as empty, and the find helpers return
 * null or 0 for resource ids of zero or below.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 万能的适配器,该处适用ListView 和 GridView
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private List<T> mDatas;
    private int mItemLayoutId;
    private Context mContext;

    /**
     * @param context      上下文
     * @param datas        数据源
     * @param itemLayoutId 子项布局的id
     */
    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * @Des 更新数据源
     */
    public void updateData(List<T> datas) {
        // The caller's list is stored as is, not copied, so later changes the caller makes to it
        // show up on the next redraw.
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * @Des 追加数据源
     */
    public void addData(List<T> datas) {
        if (datas == null) {
            return;
        }

        // With no list held yet, a new empty list of the same kind (ArrayList or LinkedList, else
        // ArrayList) is made for addAll; the incoming list itself is never stored here.
        if (mDatas == null) {
            if (datas instanceof ArrayList) {
                mDatas = new ArrayList<T>();
            } else if (datas instanceof LinkedList) {
                mDatas = new LinkedList<T>();
            } else {
                mDatas = new ArrayList<T>();
            }
        }

        mDatas.addAll(datas);
        this.notifyDataSetChanged();

    }

    /**
     * @Des 仅仅清理数据源
     */
    public void clearData() {
        // Empties the held list in place, so a list passed to the constructor or to updateData is
        // emptied for its owner too.
        if (null != mDatas) {
            mDatas.clear();
        }
        // Runs even when the list is null, so the view still refreshes to zero rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDatas == null)
            return 0;
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        if (mDatas == null)
            return null;
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder tagged on a recycled convertView, or inflates mItemLayoutId into a new
        // row that tags its own holder.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                mItemLayoutId, position);

        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public int getItemLayoutId() {
        return mItemLayoutId;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取数据源
     *
     * @return
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * @param id 图片资源id
     * @return 对应的图片
     */
    protected Drawable findDrawable(int id) {
        // Guards against unset ids; for example, findDrawable(0) returns null without a resource
        // lookup.
        if (id <= 0)
            return null;
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * 设置默认的颜色Drawable资源,对应的资源不存在返回空
     * 带默认的边界的宽和高
     *
     * @param id 图片资源id
     * @return 对应的资源图片
     */
    protected final Drawable findDrawableWithSet(int id) {
        if (id <= 0)
            return null;
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * 设置默认的颜色Drawable资源,对应的资源不存在返回空
     * 带指定的边界的宽和高
     *
     * @param id 图片资源id
     * @param w  设置的宽
     * @param h  设置的高
     * @return 对应的资源图片
     */
    protected final Drawable findDrawableWithSet(int id, int w, int h) {
        if (id <= 0)
            return null;
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        if (null != drawable) {
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    /**
     * @param id 颜色资源id
     * @return 对应的颜色值
     */
    protected int findColor(int id) {
        if (id <= 0)
            return 0;

        return ContextCompat.getColor(mContext, id);
    }

    /**
     * @param id 字符串资源id
     * @return 对应的字符串
     */
    protected String findString(int id) {
        if (id <= 0)
            return null;

        return mContext.getResources().getString(id);
    }

    protected final int findDimension(int id) {
        if (id <= 0)
            return 0;
        return mContext.getResources().getDimensionPixelSize(id);
    }
}
