/*
 * Single-choice list of areas. The constructor reads the area list and the current selection from
 * the TemplateViewInfo, and initDatas binds an AreaAdapter over that list. Tapping a row reports
 * its areaId and areaName to the listener as an AttrValueA and closes the popup.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.framework.template.R;
import com.framework.template.adapter.AreaAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataE;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;

/**
 * 小区查询
 * 
 */
public class CommunityAreaWindow extends BaseListViewPopupWindow<InitDataE>
{
	private AreaAdapter mAreaAdapter;
	private String mSelectedId;
	
	public CommunityAreaWindow(Context context,OnChoosedListener lis,TemplateViewInfo info)
	{
		super(context,lis,info.title,null);
		// The data and the preselected id are read only when initData is an ArrayList. Otherwise
		// mListData stays null and setEmptyView shows the empty view.
		if(info.initData!=null && info.initData instanceof ArrayList)
		{
			mListData = (ArrayList<InitDataE>) info.initData;
			mSelectedId = info.attrValue!=null && info.attrValue instanceof AttrValueA?((AttrValueA)info.attrValue).id:null;
		}
		this.init();
	}
	
	@Override
	protected int bindLayoutId()
	{
		return R.layout.template_view_listview;
	}
	
	@Override
	public void initDatas()
	{
		mAreaAdapter = new AreaAdapter(getContext(),mListData,mSelectedId);
		setAdapter(mAreaAdapter);
		setEmptyView();
		this.dismissLoadingDialog();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps on a missing or empty list are ignored. The position indexes mListData directly,
		// because the adapter is built over that same list.
		if(mListData!=null && mListData.size()>0)
		{
			if(mListener!=null)
			{
				InitDataE initDataE = mListData.get(position);
				AttrValueA attrValue_A = new AttrValueA();
				attrValue_A.id = initDataE.areaId;
				attrValue_A.value = initDataE.areaName;
				mListener.onChooseClick(attrValue_A);
			}
			// A valid tap closes the popup even when no listener is set.
			dismiss();
		}
	}
}
