package com.framework.lib.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoaderUtil;

public class ViewHolder {
    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        mViews = new SparseArray<View>();
        // attachToRoot is false because the AdapterView or pager adds the row itself. The tag lets
        // get() recover this holder from a recycled view.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        mConvertView.setTag(this);
    }

    public ViewHolder(View convertView) {
        mViews = new SparseArray<View>();
        mConvertView = convertView;
    }

    /**
     * 获取holder
     *
     * @param context     上下文
     * @param convertView 用于复用的UI对象
     * @param parent      父类
     * @param layoutId    子类布局资源ID
     * @param position    子类位置
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        // A recycled convertView keeps the layout it was first inflated with, and layoutId is then
        // ignored. Its tag must be a ViewHolder, or the cast throws ClassCastException.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 根据ID获取对应的UI对象
     *
     * @param viewId 资源ID
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // Lookups are cached per id. An id missing from the layout returns null and is searched
        // again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast. A type mismatch throws ClassCastException at the caller's assignment,
        // not here.
        return (T) view;
    }

    /**
     * 获取转换的View
     *
     * @return
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 将convertView设置可见与否
     *
     * @param viewId     资源ID
     * @param visibility 状态是否可见
     * @return
     */
    public View setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // No null check, unlike setText, so an id missing from the layout throws
        // NullPointerException.
        view.setVisibility(visibility);
        return view;
    }

    /**
     * 设置TextView文本内容
     *
     * @param viewId 资源ID
     * @param text   文本内容
     * @return
     */
    public TextView setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return view;

    }

    /**
     * 设置TextView文本内容，文本颜色
     *
     * @param viewId     资源ID
     * @param text       文本内容
     * @param colorResId 文本颜色资源ID
     * @return
     */
    public TextView setTextAndColor(int viewId, CharSequence text,
                                    int colorResId) {
        TextView view = getView(viewId);
        view.setText(text);
        // A color id of 0 or below keeps whatever color the recycled row last had.
        if (colorResId > 0) {
            view.setTextColor(mConvertView.getContext().getResources()
                    .getColor(colorResId));
        }
        return view;
    }

    /**
     * 设置TextView文本内容，文本颜色，文本大小
     *
     * @param viewId     资源ID
     * @param text       文本内容
     * @param colorResId 文本颜色资源ID
     * @param textSize   文本大小(像素)
     * @return
     */
    public TextView setTextAndColorSize(int viewId, CharSequence text,
                                        int colorResId, int textSize) {
        TextView view = getView(viewId);
        view.setText(text);
        if (colorResId > 0) {
            view.setTextColor(mConvertView.getContext().getResources()
                    .getColor(colorResId));
        }
        if (textSize > 0) {
            // The size is in raw pixels, not sp. For example, 36 stays 36 px on every screen
            // density.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return view;
    }

    /**
     * @param viewId        资源ID
     * @param text          文本
     * @param textAppearance 字符样式
     * @return
     */
    public TextView setText(int viewId, CharSequence text, int textAppearance) {
        TextView view = getView(viewId);
        view.setText(text);
        // The Context-taking overload is the only form available before API 23. The appearance is
        // applied after the text, so it overrides any size or color set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(textAppearance);
        } else {
            view.setTextAppearance(mConvertView.getContext(), textAppearance);
        }
        return view;
    }

    /**
     * @param viewId        资源ID
     * @param text          文本
     * @param textAppearance 字符样式
     * @return
     */
    public TextView setText(int viewId, CharSequence text, int textAppearance,
                            int gravity) {
        TextView view = getView(viewId);
        view.setText(text);
        view.setGravity(gravity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(textAppearance);
        } else {
            view.setTextAppearance(mConvertView.getContext(), textAppearance);
        }
        return view;
    }

    /**
     * 设置ImageView图片
     *
     * @param viewId             资源ID
     * @param imageUrl           图片地址
     * @param placeholderResrcId 占位图资源ID
     * @return
     */
    public ImageView loadImage(int viewId, String imageUrl,
                               int placeholderResrcId) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.load(mConvertView.getContext(), view, imageUrl,
                placeholderResrcId);
        return view;
    }

    /**
     * 设置ImageView圆角图片
     *
     * @param viewId             资源ID
     * @param imageUrl           图片地址
     * @param placeholderResrcId 占位图资源ID
     * @param radius             圆角度
     * @return
     */
    public ImageView loadRoundImage(int viewId, String imageUrl,
                                    int placeholderResrcId, int radius) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.loadRound(mConvertView.getContext(), view, imageUrl,
                placeholderResrcId, radius);
        return view;
    }

    /**
     * 设置ImageView圆形图片
     *
     * @param viewId             资源ID
     * @param imageUrl           图片地址
     * @param placeholderResrcId 占位图资源ID
     * @return
     */
    public ImageView loadCircleImage(int viewId, String imageUrl,
                                     int placeholderResrcId) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.loadCircle(mConvertView.getContext(), view, imageUrl,
                placeholderResrcId);
        return view;
    }

    /**
     * 设置ImageView图片
     *
     * @param viewId     资源ID
     * @param resourceId 图片资源ID
     * @return
     */
    public ImageView setImageResource(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        // An id of 0 or below leaves the previous image, which in a recycled row may belong to
        // another item.
        if (resourceId > 0) {
            view.setImageResource(resourceId);
        }
        return view;
    }

    /**
     * 设置背景资源
     *
     * @param viewId     资源ID
     * @param resourceId 背景资源ID
     * @return
     */
    public View setBackgroundResource(int viewId, int resourceId) {
        View view = getView(viewId);
        // An id of 0 or below leaves the previous background in place, as with setImageResource.
        if (resourceId > 0) {
            view.setBackgroundResource(resourceId);
        }
        return view;
    }
}
