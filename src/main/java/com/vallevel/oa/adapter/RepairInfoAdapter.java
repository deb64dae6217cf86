/*
 * Shows named entries with checkboxes, one list_item_area row each, reading the name and checked
 * state through nameOf and isSelect. The defaults cast each element to RepairInfo, so a list of
 * any other type needs a subclass that overrides both.
 */
package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.RepairInfo;

import java.util.ArrayList;

/**
 * 接单区域列表
 */
public class RepairInfoAdapter<T> extends BaseAdapter {

	private Context context;
	private ArrayList<T> list;
	/**
	 * Created once in the constructor from the given context and reused for every row.
	 */
	private LayoutInflater inflater = null;

	public RepairInfoAdapter(ArrayList<T> list, Context context) {
		this.context = context;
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
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = inflater.inflate(R.layout.list_item_area, null);
			hold.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
			hold.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		T repairInfo = list.get(position);
		hold.tv_project.setText(nameOf(repairInfo));
		// The checkbox is set from the item on each bind, so a recycled row never keeps the
		// previous row's state; toggling it does not write back to the item here.
		hold.cb_select.setChecked(isSelect(repairInfo));
		return convertView;
	}

	protected String nameOf(T item) {
		return ((RepairInfo) item).getName();
	}

	protected boolean isSelect(T item) {
		return ((RepairInfo) item).isSelect();
	}

	public class Holder {
		public TextView tv_project;
		public CheckBox cb_select;
	}
}
