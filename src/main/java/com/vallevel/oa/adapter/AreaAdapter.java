package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.ServiceArea;

import java.util.ArrayList;

/**
 * 接单区域列表
 */
public class AreaAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ServiceArea> list;
	private LayoutInflater inflater = null;

	/**
	 * The inflater is created once here and reused for every row.
	 */
	public AreaAdapter(ArrayList<ServiceArea> list, Context context) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// list must not be null.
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
		Holder hold;
		// Holder pattern: the row is inflated once and its views are cached in the tag.
		if (convertView == null) {
			hold = new Holder();
			convertView = inflater.inflate(R.layout.list_item_area, null);
			hold.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
			hold.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		ServiceArea area = list.get(position);
		hold.tv_project.setText(area.getProjectName());
		// The checkbox mirrors isSelect on every bind; MyServiceAreaActivity toggles it on a row tap
		// and copies the state back into the area.
		hold.cb_select.setChecked(area.getIsSelect());
		return convertView;
	}

	public class Holder {
		public TextView tv_project;
		public CheckBox cb_select;
	}
}
