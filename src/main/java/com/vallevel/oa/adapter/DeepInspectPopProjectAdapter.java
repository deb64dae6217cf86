package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.ProjectInfo;

import java.util.ArrayList;

/**
 * 验房选择项目的弹窗列表:每行一个项目名称。
 */
public class DeepInspectPopProjectAdapter extends BaseAdapter {

	private ArrayList<ProjectInfo> list;
	private LayoutInflater inflater;

	public DeepInspectPopProjectAdapter(Context context, ArrayList<ProjectInfo> list) {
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
