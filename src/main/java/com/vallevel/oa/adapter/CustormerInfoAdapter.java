/*
 * Supplies each customer's name as the row text to NameListAdapter.
 */
package com.vallevel.oa.adapter;

import android.content.Context;

import com.vallevel.oa.bean.CustormerInfo;

import java.util.ArrayList;

/**
 * 家维修报修单的客户下拉框:每行一个名称。
 */
public class CustormerInfoAdapter extends NameListAdapter<CustormerInfo> {

	public CustormerInfoAdapter(ArrayList<CustormerInfo> list, Context context) {
		super(list, context);
	}

	@Override
	protected String nameOf(CustormerInfo item) {
		return item.getName();
	}
}
