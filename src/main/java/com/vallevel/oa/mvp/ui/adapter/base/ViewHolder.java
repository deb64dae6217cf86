/*
 * Adds chainable setters to the RecyclerView view holder used by list adapters. Each setter looks
 * up a child view by id through the inherited getView, changes one property, and returns this so
 * calls can be strung together. The stored context resolves colour state lists and display
 * metrics, and get inflates a row layout straight into a new holder.
 */
package com.vallevel.oa.mvp.ui.adapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 描述: RecyclerView 通用ViewHolder（在 widget.recyclerview.base.ViewHolder 之上加 mvp 列表用的设值方法）
 */
public class ViewHolder extends com.vallevel.oa.widget.recyclerview.base.ViewHolder {
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
    }

    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public ViewHolder setTextRes(int viewId, int textRes) {
        setText(viewId, textRes);
        return this;
    }

    public ViewHolder setTextColorStateListRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColorStateList(mContext, colorRes));
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置左侧图标, padding 单位 dp
     */
    public ViewHolder setDrawableLeft(int viewId, Drawable drawable, int padding) {
        TextView view = getView(viewId);
        if (drawable != null) {
            // Drawables given to setCompoundDrawables need explicit bounds; the intrinsic size
            // draws the image unscaled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        view.setCompoundDrawables(drawable, null, null, null);
        // Padding arrives in dp and is converted to pixels, e.g. 4 at density 2.0 becomes 8 px.
        view.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                mContext.getResources().getDisplayMetrics()));
        return this;
    }

    public ViewHolder setViewVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views become INVISIBLE rather than GONE, so they still take up their space in the
        // row.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
