/*
 * Runs a multi-select popup over InitDataB entries, where each entry's isDefault flag marks it as
 * checked. The constructor works on deep copies of the initial list and of the preselected values,
 * which it gathers from two sources, then calls init(). initDatas() checks the entries whose ids
 * match the selected values and appends any selected values the list lacks, then sorts by type and
 * installs a HandlerNotifyAdapter. Item clicks and the select-all checkbox toggle isDefault, and
 * updateSelectAllBtn() keeps the checkbox in step. Submit packs the checked entries into an
 * AttrValueP for mListener, while the right button passes the checked ids to the same listener,
 * used as a View.OnClickListener.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.template.R;
import com.framework.template.adapter.HandlerNotifyAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueP;
import com.framework.template.util.ObjectCopyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 知会多选window
 * 
 */
public class HandlerNotifyWindow extends BaseListViewPopupWindow<InitDataB> {

	/** 已选列表 */
	private ArrayList<AttrValueC> mHasSelectedIds;
	/** 按钮点击监听 */
	private View.OnClickListener mBtnClickListener;
	private CheckBox mSelectAllCb;

	public HandlerNotifyWindow(Context context, OnChoosedListener listener,
			TemplateViewInfo info, AttrValueP attrValue) {
		super(context, listener, info.title, null);
		// The listener must also implement View.OnClickListener, or this cast throws
		// ClassCastException during construction.
		mBtnClickListener = (View.OnClickListener) listener;
		if (info.initData != null) {
			try {
				// If copying throws, the exception is only logged and mListData is not assigned
				// here.
				mListData = (ArrayList) ObjectCopyUtils.deepCopy((ArrayList<InitDataB>) info.initData);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		try {
			if (info.attrValue != null
					&& info.attrValue instanceof AttrValueP && ((AttrValueP) info.attrValue).values != null) {
				// Selected values from info.attrValue come first and those from the attrValue
				// argument are appended after them, so both sources are combined into one list.
				mHasSelectedIds = (ArrayList<AttrValueC>) ObjectCopyUtils
						.deepCopy(((AttrValueP) info.attrValue).values);
			}

			if (attrValue != null && attrValue.values != null && attrValue.values.size() > 0) {
				if(mHasSelectedIds == null)
				{
				    mHasSelectedIds = new ArrayList<AttrValueC>();
				}
				mHasSelectedIds.addAll((ArrayList<AttrValueC>) ObjectCopyUtils.deepCopy(attrValue.values));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		init();

	}

	@Override
	protected int bindLayoutId() {
		return R.layout.template_view_handler_checkbox;
	}

	@Override
	protected void initViews() {
		super.initViews();
		Button rightBtn = (Button) findViewById(R.id.RButton);
		rightBtn.setText("更多");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		mSelectAllCb = (CheckBox)findViewById(R.id.select_all_cb);
		mSelectAllCb.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		if (mListData != null && mListData.size() > 0) {
			if (mHasSelectedIds != null && mHasSelectedIds.size() > 0) {
				for (InitDataB b : mListData) {
					// All flags are cleared first so that only ids found in mHasSelectedIds end up
					// checked. For example, with list [a, b, c] and selected [b, x], only b is
					// checked and x is appended as a new entry built from its value.
					b.isDefault = false;
				}
				for (AttrValueC value : mHasSelectedIds) {
					boolean isExist = false;
					for (InitDataB b : mListData) {
						if (b.id.equals(value.id)) {
							b.isDefault = true;
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						mListData.add(new InitDataB(value));
					}
				}
				// Re-evaluated after the merge, because the merge can append entries to the list.
				updateSelectAllBtn();
			} else {
				for (InitDataB b : mListData) {
					b.isDefault = false;
				}
			}
		} else {
			if (mHasSelectedIds != null && mHasSelectedIds.size() > 0) {
				mListData = new ArrayList<InitDataB>();
				for (AttrValueC value : mHasSelectedIds) {
					mListData.add(new InitDataB(value));
				}
				// When the list is built only from selected values, the select-all box is set
				// directly instead of scanning the flags.
				mSelectAllCb.setChecked(true);
			} else {
				// With no data and no selection, mListData can stay null, so the sort below is
				// skipped.
				setEmptyView();
			}
		}
		if (mListData != null) {

			Collections.sort(mListData, new Comparator<InitDataB>() {
				@Override
				public int compare(InitDataB lhs, InitDataB rhs) {
					// Sorts ascending by type, using the difference of the two values.
					return Integer.valueOf(lhs.type)
							- Integer.valueOf(rhs.type);
				}
			});
		}
		setAdapter(new HandlerNotifyAdapter(getContext(), mListData, this));
		dismissLoadingDialog();
	}
	
	/**
	 * 设置数据为空时，默认显示的布局
	 * 
	 * @return true : 数据为空， false: 数据不为空
	 */
	public boolean setEmptyView() {
		if(super.setEmptyView()){
			findViewById(R.id.bottom_ll).setVisibility(View.GONE);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 列表点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against a position beyond the current list.
		if (mListData != null && mListData.size() > position) {
			InitDataB b = mListData.get(position);
			b.isDefault = !b.isDefault;
			((CommonAdapter<InitDataB>) mListView.getAdapter())
					.notifyDataSetChanged();
			// Unchecking any entry clears select-all at once, while checking one needs a full
			// scan, since the others may still be unchecked.
			if(!b.isDefault)
			{
				mSelectAllCb.setChecked(false);
			}else{
				updateSelectAllBtn();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			AttrValueP value = null;
			if (mListener != null) {
				// value stays null when nothing is checked, so the listener then receives null.
				for (InitDataB b : mListData) {
					if (b.isDefault) {
						if (value == null) {
							value = new AttrValueP();
							value.values = new ArrayList<AttrValueC>();
						}
						value.values.add(new AttrValueC(b));
					}
				}
				mListener.onChooseClick(value);
			}
			// The window closes after submit whether or not a listener exists.
			this.dismiss();
		} else if (v.getId() == R.id.RButton) {
			ArrayList<String> ids = null;
			if (mListData != null && mListData.size() > 0) {
				for (InitDataB b : mListData) {
					if (b.isDefault) {
						if (ids == null) {
							ids = new ArrayList<String>();
						}
						ids.add(b.id);
					}
				}
			}
			if (mBtnClickListener != null) {
				if (ids != null) {
					// The checked ids travel to mBtnClickListener as the view's tag, which is null
					// when no entry is checked.
					v.setTag(ids);
				} else {
					v.setTag(null);
				}
				mBtnClickListener.onClick(v);
			}
		} 
		else if(v.getId() == R.id.select_all_cb)
		{
			if (mListData != null && mListData.size() > 0) {
				// CheckBox toggles its own state before its click listener runs, so this reads the
				// new state and applies it to every entry.
				boolean isChecked = mSelectAllCb.isChecked();
				for(InitDataB b:mListData)
				{
					b.isDefault = isChecked;
				}
				((CommonAdapter<InitDataB>) mListView.getAdapter())
				.notifyDataSetChanged();
				
			}
		}else if(v.getId() == R.id.look_user_tv)
		{
			// look_user_tv clicks are forwarded unchanged to the button listener.
			if (mBtnClickListener != null) {
				mBtnClickListener.onClick(v);
			}   
		}
		else {
			super.onClick(v);
		}
	}
	
	public void updateSelectAllBtn(){
		boolean isAllSelected = true;
		// Yields true only if every entry is checked, and true for an empty list.
		for(InitDataB b:mListData)
		{
			if(!b.isDefault)
			{
				isAllSelected = false;
			}
		}
		mSelectAllCb.setChecked(isAllSelected);
	}

}
