/*
 * Hands FaultInfo items to NameListAdapter, which inflates and recycles the rows; each row shows
 * getName(), and the id stays on the item returned by getItem.
 */
package com.vallevel.oa.adapter;

import android.content.Context;

import com.vallevel.oa.bean.FaultInfo;

import java.util.ArrayList;

/**
 * 家维修报修单的故障类型下拉框:每行一个名称。
 */
public class FaultInfoAdapter extends NameListAdapter<FaultInfo> {

	public FaultInfoAdapter(ArrayList<FaultInfo> list, Context context) {
		super(list, context);
	}

	@Override
	protected String nameOf(FaultInfo item) {
		return item.getName();
	}
}
