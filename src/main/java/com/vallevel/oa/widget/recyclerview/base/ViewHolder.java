/*
 * Wraps an inflated row for RecyclerView and forwards view lookup and most setters to a helper
 * holder built on the same item view. The setters return this holder so calls can be chained, and
 * the stored context resolves colour resources.
 */
package com.vallevel.oa.widget.recyclerview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 RecyclerView 行:子 View 的查找缓存和设值交给 com.framework.lib.adapter.ViewHolder,
 * 设值方法返回本行以便连写。
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final com.framework.lib.adapter.ViewHolder mViews;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mViews = new com.framework.lib.adapter.ViewHolder(itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent supplies layout params and RecyclerView attaches the
        // view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so asking for the wrong view
     * type fails with a ClassCastException at the call site.
     */
    public <T extends View> T getView(int viewId) {
        return mViews.getView(viewId);
    }

    public View getConvertView() {
        return mViews.getConvertView();
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        mViews.setText(viewId, text);
        return this;
    }

    /**
     * An int argument selects this overload, so the value is taken as a string resource id, not as
     * text.
     */
    public ViewHolder setText(int viewId, int strId) {
        TextView tv = getView(viewId);
        tv.setText(strId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        mViews.setImageResource(viewId, resId);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a colour resource id, resolved with the context given at construction.
        view.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views are GONE, so they take no space in the row.
        mViews.setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
