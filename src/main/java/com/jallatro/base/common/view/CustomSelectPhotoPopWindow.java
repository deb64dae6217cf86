/*
 * Shows a popup whose content is a ListView built in code rather than inflated. The list is filled
 * from the adapter passed to the constructor, and its item clicks go to the listener passed with
 * it. The constructor stores both before calling init().
 */
package com.jallatro.base.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindow;

public class CustomSelectPhotoPopWindow extends BasePopupWindow
{

    private BaseAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public CustomSelectPhotoPopWindow(Context context, AdapterView.OnItemClickListener onItemClickListener,BaseAdapter adapter)
    {
        super(context);
        this.mOnItemClickListener = onItemClickListener;
        mAdapter = adapter;
        init();
    }

    @Override
    protected void initSettings()
    {
        super.initSettings();
        // Wrapping the height lets the popup grow only as tall as its rows.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int bindLayoutId()
    {
        // There is no layout resource here, because the content view is set in initViews.
        return 0;
    }

    @Override
    public int getAnimationStyle()
    {
        return 0;
    }

    @Override
    protected void initViews()
    {
        ListView listView = new ListView(getContext());
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setDivider(new ColorDrawable(findColor(R.color.common_line)));
        // A zero cache hint keeps the list background transparent while scrolling.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
        // A null adapter or listener simply leaves the list empty or its rows without click
        // handling.
        if(mAdapter != null)
        {
            listView.setAdapter(mAdapter);
        }
        if(mOnItemClickListener != null)
        {
            listView.setOnItemClickListener(mOnItemClickListener);
        }

        this.setContentView(listView);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

}
