package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.CustormerInfo;

import java.util.ArrayList;

/**
 * 家维修报修单下拉框(Spinner)的选项:每行一个名称。
 */
public class CustormerInfoAdapter extends BaseAdapter {

	private ArrayList<CustormerInfo> list;
	private LayoutInflater inflater;

	public CustormerInfoAdapter(ArrayList<CustormerInfo> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popmenu_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.textview)).setText(list.get(position).getName());
		return convertView;
	}
}
