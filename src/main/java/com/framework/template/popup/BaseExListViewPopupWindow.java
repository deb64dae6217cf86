/*
 * Base for popups that show grouped data in an ExpandableListView, keeping the choice listener and
 * title from the constructor for subclasses to use. mExpandableListView is not assigned here, so a
 * subclass must set it before setEmptyView runs; the single-argument setAdapter does nothing until
 * it is set.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.framework.template.R;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹窗-基类
 * 
 */
public abstract class BaseExListViewPopupWindow<T> extends BasePopupWindow implements View.OnClickListener
{
	/** 初始数据 */
	protected HashMap<String, ArrayList<T>> mAllDatas;
	/** 列表控件 */
	protected ExpandableListView mExpandableListView;
	/** 选择监听 */
	public OnChoosedListener mListener;
	/** 标题 */
	protected String mTitleStr;
	
	public BaseExListViewPopupWindow(Context context,OnChoosedListener lis,String title,TemplateViewInfo info)
	{
		super(context);
		mListener = lis;
		mTitleStr = title;
	}
	
	@Override
	protected void initSettings()
	{
		super.initSettings();
		// Runs after the parent's settings, so this colour replaces the half-transparent
		// background that BasePopupWindow sets.
		backgroundColorRes(com.framework.template.R.color.common_bg);
	}
	
	/**
	 * 设置空内容显示
	 */
	public void setEmptyView()
	{
		// Throws a NullPointerException if mExpandableListView is still null; the empty view is
		// looked up by id in this popup's own layout.
		mExpandableListView.setEmptyView(findViewById(R.id.list_empty));
	}
	
	/**
	 * 绑定适配器
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		// A null list view, or an adapter that is not an ExpandableListAdapter, makes this a no-op.
		if(mExpandableListView!=null && adapter instanceof ExpandableListAdapter)
		{
			// The instanceof check above guarantees this cast succeeds, so one adapter class that
			// extends BaseAdapter and implements ExpandableListAdapter can be passed in.
			mExpandableListView.setAdapter((ExpandableListAdapter) adapter);
		}
	}
	
	/**
	 * 绑定适配器
	 * @param view
	 * @param adapter
	 */
	public void setAdapter(ListView view,BaseAdapter adapter)
	{
		// This overload never touches mExpandableListView; a null view or adapter leaves the given
		// list unchanged.
		if(view!=null && adapter!=null)
		{
			view.setAdapter(adapter);
		}
	}
	
}
