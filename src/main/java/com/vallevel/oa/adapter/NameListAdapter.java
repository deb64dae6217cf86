/*
 * Base BaseAdapter for spinners and pop-up lists, where each row is one line of text produced by
 * nameOf. It holds the list by reference rather than copying it, so the caller's later changes
 * show after notifyDataSetChanged. Subclasses supply only nameOf; every other part of the adapter
 * contract is handled here.
 */
package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;

import java.util.List;

/**
 * 下拉框(Spinner)、弹出列表的选项:每行一个名称(popmenu_list_item)。
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

	private final List<T> list;
	private final LayoutInflater inflater;

	protected NameListAdapter(List<T> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	protected abstract String nameOf(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is and only its text is reset for the new row.
			convertView = inflater.inflate(R.layout.popmenu_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.textview)).setText(nameOf(list.get(position)));
		return convertView;
	}
}
