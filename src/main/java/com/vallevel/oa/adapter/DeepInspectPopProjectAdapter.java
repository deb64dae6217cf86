/*
 * Hands ProjectInfo items to NameListAdapter, which builds the rows; the text comes from
 * getName(), not getProjectName().
 */
package com.vallevel.oa.adapter;

import android.content.Context;

import com.vallevel.oa.bean.ProjectInfo;

import java.util.ArrayList;

/**
 * 入户巡查选择项目的弹出列表:每行一个项目名称。
 */
public class DeepInspectPopProjectAdapter extends NameListAdapter<ProjectInfo> {

	/**
	 * Takes the context first but passes both to the base class in its (list, context) order.
	 */
	public DeepInspectPopProjectAdapter(Context context, ArrayList<ProjectInfo> list) {
		super(list, context);
	}

	@Override
	protected String nameOf(ProjectInfo item) {
		return item.getName();
	}
}
