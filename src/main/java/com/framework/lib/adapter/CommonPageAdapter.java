package com.framework.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 万能的适配器,该处适用ViewPager
 */
public abstract class CommonPageAdapter<T> extends PagerAdapter {
    /**
     * Shared with the caller by reference, as in CommonAdapter.
     */
    private List<T> mDatas;
    private int mItemLayoutId;
    private Context mContext;
    private SparseArray<View> mViews;

    /**
     * @param context      上下文
     * @param datas        数据源, 如果没有数据源的情况,
     * @param itemLayoutId 子项布局的id
     */
    public CommonPageAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        this.mDatas = datas;
        mItemLayoutId = itemLayoutId;
        // The page cache is created here if the constructor got a non-null list, otherwise on
        // the first instantiateItem.
        if (datas != null) {
            mViews = new SparseArray<>(datas.size());
        }
    }

    /**
     * @Des 更新数据源
     */
    public void updateData(List<T> datas) {
        this.mDatas = datas;
        if (mViews != null) {
            for (int i = mViews.size() - 1; i >= 0; i--) {
                int position = mViews.keyAt(i);
                if (datas != null && position < datas.size()) {
                    this.convert(mViews.valueAt(i), datas.get(position), position);
                } else {
                    mViews.removeAt(i);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDatas == null)
            return 0;
        return mDatas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cache is created here if the adapter was built with a null list.
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(position);
        // convert runs when a position is first cached. updateData re-converts cached pages and
        // evicts those beyond the new list.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mItemLayoutId, container, false);
            this.convert(view, mDatas.get(position), position);
            mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    public <T extends View> T getView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mViews != null) {
            // The page removed is the View that instantiateItem returned. It stays cached for
            // reuse unless updateData evicted it.
            container.removeView((View) object);
        }
    }

    /**
     * 回调填充数据
     *
     * @param view
     * @param item
     * @param position
     */
    public abstract void convert(View view, T item, int position);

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
     * 获取View集合
     *
     * @return
     */
    public SparseArray<View> getViews() {
        return mViews;
    }

    /**
     * @param id 图片资源id
     * @return 对应的图片
     */
    protected Drawable findDrawable(int id) {
        // Unlike findDimension below, the id goes straight to Resources, so an invalid id throws
        // NotFoundException.
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * @param id 颜色资源id
     * @return 对应的颜色值
     */
    protected int findColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    /**
     * @param id 字符串资源id
     * @return 对应的字符串
     */
    protected String findString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * 获取Dimension资源
     *
     * @param id dimension对应的资源ID
     * @return 对应的Dimension值
     */
    protected int findDimension(int id) {
        if (id <= 0)
            return 0;

        return mContext.getResources().getDimensionPixelSize(id);
    }
}
