/*
 * Runs a single-choice popup of InitDataK leave types, where tapping a row reports its leave_id
 * and leave_type_name as an AttrValueA and closes the window.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.framework.template.R;
import com.framework.template.adapter.LeaveApplicationAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataK;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;

/**
 * 请假类型选择器
 */
public class LeaveApplicationWindow extends BaseListViewPopupWindow<InitDataK> {

	public LeaveApplicationWindow(Context context, OnChoosedListener listener,
			TemplateViewInfo info) {
		super(context, listener, info.title, null);
		// The list from info is used as is, not copied, and the cast is unchecked.
		mListData = (ArrayList<InitDataK>) info.initData;
		init();
	}

	@Override
	public int bindLayoutId() {
		return R.layout.template_view_listview;
	}

	@Override
	public void initDatas() {
		setAdapter(new LeaveApplicationAdapter(getContext(), mListData));
		// Called after the adapter is set, so the empty layout depends on the data just bound.
		setEmptyView();
		dismissLoadingDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null && mListData != null) {
			InitDataK temp = mListData.get(position);
			mListener.onChooseClick(new AttrValueA(temp.leave_id, temp.leave_type_name));
		}
		// The window closes on any tap, even when no listener is set.
		this.dismiss();
	}

}
