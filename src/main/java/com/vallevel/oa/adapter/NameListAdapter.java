package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.oa.R;

import java.util.ArrayList;

/**
 * 下拉框(Spinner)、弹出列表的选项:每行一个名称(popmenu_list_item)。
 */
public abstract class NameListAdapter<T> extends RepairInfoAdapter<T> {

	private final LayoutInflater inflater;

	protected NameListAdapter(ArrayList<T> list, Context context) {
		super(list, context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected abstract String nameOf(T item);

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popmenu_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.textview)).setText(nameOf((T) getItem(position)));
		return convertView;
	}
}
