/*
 * Tree browser over a flat location list, where each node names its parent in upPositionID;
 * browsing starts from the nodes whose parent is "-1". findShowData refills mShowDatas with the
 * children of mCurrentParentId and marks each one as having children (0) or not (1). Because the
 * adapter holds that same list, refilling it and notifying the adapter redraws the level in place.
 * Tapping a type 0 or -1 node opens it, and tapping a leaf reports it as an AttrValueB. dismiss
 * steps up one level instead of closing while below the top and nothing has been chosen.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.framework.template.R;
import com.framework.template.adapter.LocationAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataF;
import com.framework.template.model.value.AttrValueB;

import java.util.ArrayList;

/**
 * 小区定位
 * 
 */
public class CommunityLocationWindow extends BaseListViewPopupWindow<InitDataF>
{
	private LocationAdapter mLocationAdapter;
	private String mSelectedId;
	/**
	 * "-1" is the parent id of the top level, and dismiss compares against it to tell whether it
	 * is already at the top.
	 */
	private String mCurrentParentId = "-1";
	/**
	 * Set once a leaf is chosen, so that dismiss closes the popup instead of stepping back a
	 * level.
	 */
	private boolean mIsReturnForSelected;
	/**
	 * Holds the nodes of the current level. The adapter keeps this reference, so the list is
	 * cleared and refilled but never replaced once created.
	 */
	public ArrayList<InitDataF> mShowDatas = null;
	
	public CommunityLocationWindow(Context context,OnChoosedListener lis,TemplateViewInfo info)
	{
		super(context,lis,info.title,null);
		if(info.initData!=null && info.initData instanceof ArrayList)
		{
			mListData = (ArrayList<InitDataF>) info.initData;
			mSelectedId = info.attrValue!=null && info.attrValue instanceof AttrValueB?((AttrValueB)info.attrValue).id:null;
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
		findShowData();
		mLocationAdapter = new LocationAdapter(getContext(),mShowDatas,mSelectedId);
		setAdapter(mLocationAdapter);
		if(mShowDatas==null || mShowDatas.isEmpty())
		{
			mListView.setEmptyView(findViewById(R.id.list_empty));
		}
		this.dismissLoadingDialog();
	}
	
	private void findShowData()
	{
		// With no source data, mShowDatas is left as it was, which is null on the first call.
		if(mListData!=null && mListData.size()>0)
		{
			if(mShowDatas==null)
			{
				mShowDatas = new ArrayList<InitDataF>();
			}
			else
			{
				mShowDatas.clear();
			}
			
			for(InitDataF initDataF:mListData)
			{
				if(mCurrentParentId.equals(initDataF.upPositionID))
				{
					mShowDatas.add(initDataF);
				}
			}
			
			if(mShowDatas.size()>0)
			{
				for(InitDataF item0:mShowDatas)
				{
					// nodeType：0-有下级节点，1-末级节点
					if(-1 == item0.nodeType)
					{
						continue;
					}
					// Searches for any node that names item0 as its parent. The first match sets 0
					// and stops the search, while each non-match writes 1, so a node with no
					// children ends at 1. For example, if item0's positionId is "A" and some node
					// has upPositionID "A", item0 gets type 0.
					for(InitDataF item:mListData)
					{
						if(item0.positionId.equals(item.upPositionID))
						{
							item0.nodeType = 0;
							break;
						}
						else
						{
							item0.nodeType = 1;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(mShowDatas!=null && mShowDatas.size()>0)
		{
			InitDataF item = mShowDatas.get(position);
			if(item!=null)
			{
				// A type 1 node is a leaf and gets chosen. Types 0 and -1 are opened as the new
				// level, and any other value does nothing.
				if(-1 != item.nodeType && 0 != item.nodeType)
				{
					if(1 == item.nodeType)
					{
						if(mListener!=null)
						{
							AttrValueB attrValueB = new AttrValueB();
							attrValueB.id = item.positionId;
							attrValueB.value = item.positionName;
							mListener.onChooseClick(attrValueB);
						}
						mIsReturnForSelected = true;
						dismiss();
					}
				}
				else
				{
					// The level changes in place: the adapter's list is refilled with the tapped
					// node's children.
					mCurrentParentId = item.positionId;
					findShowData();
					mLocationAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void dismiss()
	{
		// Steps back instead of closing. The parent of the shown nodes is looked up, and that
		// parent's own parent becomes the current level. If the level is empty or the parent is
		// not found, the popup closes.
		if(!mIsReturnForSelected && !"-1".equals(mCurrentParentId))
		{
			if(mShowDatas!=null && mShowDatas.size()>0)
			{
				String parentId = mShowDatas.get(0).upPositionID;
				for(InitDataF item:mListData)
				{
					if(item.positionId.equals(parentId))
					{
						mCurrentParentId = item.upPositionID;
						findShowData();
						mLocationAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
		// Reached at the top level, after a leaf was chosen, or when the step back cannot find a
		// parent.
		super.dismiss();
	}
}
