/*
 * ListView row holder. get either inflates a new row and stores the holder in the row's tag, or
 * recovers the holder from a recycled row's tag and updates its position. getView finds child
 * views by id once and caches them in a SparseArray. The chained setters use getView to set text,
 * images, listeners and check or visibility state.
 */
package com.vallevel.oa.mvp.ui.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallevel.oa.AppContext;

/**
 * 描述: ListView 适配器
 */
public class LViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;
    private LViewHolder(Context context, ViewGroup parent, int layoutId, int position)
    {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflated against parent for its layout params but not attached, since the ListView adds
        // the returned row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder so get can reuse it.
        mConvertView.setTag(this);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
    /**
     * 拿到一个ViewHolder对象
     */
    public static LViewHolder get(View convertView, ViewGroup parent, int layoutId, int position)
    {

        if (convertView == null)
        {
            // New rows are inflated with the application context from getContext, not the parent's
            // context.
            return new LViewHolder(getContext(), parent, layoutId, position);
        }
        // A non-null convertView is assumed to be a row created here, with an LViewHolder in its
        // tag.
        LViewHolder holder = (LViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public static Context getContext(){
        return AppContext.getAppContext();
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public <T extends View> T getView(int viewId)
    {
        // A cached null for an id not in the row reads as a miss, so findViewById is tried again.
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast decided by the caller's expected type, so a wrong type fails where the
        // result is assigned.
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     */
    public LViewHolder setText(int viewId, String text)
    {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为TextView设置字符串
     */
    public LViewHolder setText(int viewId, int id)
    {
        TextView view = getView(viewId);
        // The string is resolved through the application's resources.
        String text = AppContext.getAppContext().getResources().getString(id);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public LViewHolder setImageResource(int rid, int drawableId)
    {
        ImageView view = getView(rid);
        view.setImageResource(drawableId);

        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public LViewHolder setImageBitmap(int viewId, Bitmap bm)
    {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);

        return this;
    }

    /**
     * 为控件设置监听器
     */
    public LViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 为RadioGroup设置监听器
     */
    public LViewHolder setOnCheckChangedListener(int viewId, RadioGroup.OnCheckedChangeListener listener) {
        View view = getView(viewId);
        // Views that are not RadioGroups are ignored silently; the other RadioGroup and CheckBox
        // setters behave the same way.
        if (view instanceof RadioGroup) {
            ((RadioGroup)view).setOnCheckedChangeListener(listener);
        }
        return this;
    }

    /**
     * 为RadioGroup设置当前选中项
     */
    public LViewHolder setRadioGroupCheck(int viewId, int checkedId) {
        View view = getView(viewId);
        if (view instanceof RadioGroup) {
            ((RadioGroup)view).check(checkedId);
        }
        return this;
    }

    /**
     * 为RadioGroup设置空选项
     */
    public LViewHolder setRadioGroupClear(int viewId) {
        View view = getView(viewId);
        if (view instanceof RadioGroup) {
            ((RadioGroup)view).clearCheck();
        }
        return this;
    }

    /**
     * 设置控件选中状态
     */
    public LViewHolder setCheckBoxCheck(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof CheckBox) {
            ((CheckBox)view).setChecked(checked);
        }
        return this;
    }

    /**
     * 设置控件是否可见
     */
    public LViewHolder setViewVisible(int viewId, boolean isVisible) {
        View view = getView(viewId);
        // false maps to GONE, so the view also gives up its layout space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SparseArray<View> getmViews() {
        return mViews;
    }
}
