/*
 * Base for full-screen single-list popups. The constructor stores the listener, title and data.
 * initViews then wires the left title button and the list's item clicks to this object and opens a
 * loading dialog. Subclasses supply the layout, which must contain the ids LButton, title, list
 * and list_empty, implement onItemClick, and bind the adapter afterwards; the subclasses here
 * close the loading dialog once that is done.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.listener.OnChoosedListener;

import java.util.ArrayList;

/**
 * 弹窗-基类
 * 
 */
public abstract class BaseListViewPopupWindow<T> extends BasePopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/** 列表控件 */
	public ListView mListView;
	/** 数据 */
	public ArrayList<T> mListData = null;
	/** 选择监听 */
	public OnChoosedListener mListener;
	/** 标题 */
	protected String mTitleStr;
	
	public BaseListViewPopupWindow(Context context,OnChoosedListener lis,String title,ArrayList<T> listData)
	{
		super(context);
		mListener = lis;
		mListData = listData;
		mTitleStr = title;
	}
	
	@Override
	protected void initViews()
	{
		Button titleLButton = (Button) findViewById(R.id.LButton);
		TextView title = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.list);
		title.setText(mTitleStr);
		titleLButton.setVisibility(View.VISIBLE);
		titleLButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		
		// The dialog opens at the end of view setup so it covers the time until data is bound; it
		// is closed later by the subclass or by dismiss.
		createLoadingDialog(true,R.string.template_loading);
		this.showLoadingDialog();
	}
	
	/**
	 * 设置空内容显示
	 * @return
	 */
	public boolean setEmptyView()
	{
		// Null and empty data both count as having nothing to show. The boolean result lets
		// subclasses hide controls that need items, as CheckBoxWindow does with its OK button.
		if(mListData==null || mListData.isEmpty())
		{
			mListView.setEmptyView(findViewById(R.id.list_empty));
			return true;
		}
		return false;
	}
	
	/**
	 * 绑定适配器
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		if(mListView!=null && adapter!=null)
		{
			mListView.setAdapter(adapter);
		}
	}
	
	/**
	 * 绑定适配器
	 * @param view
	 * @param adapter
	 */
	public void setAdapter(ListView view,BaseAdapter adapter)
	{
		if(view!=null && adapter!=null)
		{
			view.setAdapter(adapter);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the left title button is handled here; subclasses handle their own ids first and
		// pass the remaining clicks on to this method.
		if(v.getId() == R.id.LButton)
		{
			dismiss();
		}
	}
}
