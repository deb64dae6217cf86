/*
 * Multi-select popup. The constructor reads the options and the previously chosen ids from the
 * TemplateViewInfo. Tapping a row flips that option's isDefault flag and redraws the list. The OK
 * button gathers every option still flagged, in list order, into an AttrValueD of ids and names,
 * passes it to the listener and closes the popup. Because mListData is the same list object as
 * info.initData, the flags change on those items directly, not on a copy.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.template.R;
import com.framework.template.adapter.CheckboxAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueD;

import java.util.ArrayList;

/**
 * 复选框
 * 
 */
public class CheckBoxWindow extends BaseListViewPopupWindow<InitDataA>
{
	/** 已选项 */
	private ArrayList<String> mHasSelectedIds;
	
	public CheckBoxWindow(Context context,OnChoosedListener lis, TemplateViewInfo info)
	{
		// Null data is passed here because mListData is assigned just below with an unchecked cast
		// from info.initData.
		super(context,lis,info.title,null);
		mListData = (ArrayList<InitDataA>) info.initData;
		// Earlier choices are used only when attrValue is an AttrValueD; otherwise the adapter
		// receives null and no ids are preselected.
		mHasSelectedIds = info.attrValue!=null&&info.attrValue instanceof AttrValueD?((AttrValueD)info.attrValue).ids:null;
		this.init();
	}
	
	@Override
	protected int bindLayoutId()
	{
		return R.layout.template_view_listview_bbtn;
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		Button titleRButton = (Button) findViewById(R.id.RButton);
		titleRButton.setVisibility(View.VISIBLE);
		titleRButton.setText(R.string.ok);
		titleRButton.setOnClickListener(this);
	}

	@Override
	protected void initDatas()
	{
		// The steps run in a fixed order: bind the adapter, check for empty data, then close the
		// loading dialog opened in initViews.
		setAdapter(new CheckboxAdapter(getContext(),mListData,mHasSelectedIds));
		setEmptyView();
		this.dismissLoadingDialog();
	}
	
	@Override
	public boolean setEmptyView()
	{
		if(super.setEmptyView())
		{
			// With no options there is nothing to confirm, so the OK button is hidden.
			findViewById(R.id.RButton).setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions past the end of the data are ignored.
		if(mListData!=null && mListData.size()>position)
		{
			// The OK button reads this flag later. The cast on the next line requires the bound
			// adapter to be a CommonAdapter.
			mListData.get(position).isDefault = !mListData.get(position).isDefault;
			((CommonAdapter)mListView.getAdapter()).notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.RButton)
		{
			if(mListener!=null)
			{
				// data stays null when no option is flagged, so the listener gets null rather than
				// an empty AttrValueD. For example, flags [true, false, true] give the ids and
				// names of items 0 and 2.
				AttrValueD data = null;
				for(InitDataA item:mListData)
				{
					if(item.isDefault)
					{
						if(data==null)
						{
							data = new AttrValueD();
							data.ids = new ArrayList<String>();
							data.names = new ArrayList<String>();
						}
						data.ids.add(item.id);
						data.names.add(item.value);
					}
				}
				mListener.onChooseClick(data);
			}
			// The popup closes whether or not a listener is set.
			dismiss();
		}
		else
		{
			// Other clicks, such as the left title button, go to the base handler.
			super.onClick(v);
		}
	}
	
}
