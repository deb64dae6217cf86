package com.vallevel.oa.adapter;

import android.content.Context;

import com.vallevel.oa.bean.ServiceArea;

import java.util.ArrayList;

/**
 * 接单区域列表: 行同 RepairInfoAdapter, 显示项目名称。
 * The checkbox mirrors isSelect on every bind; MyServiceAreaActivity toggles it on a row tap and
 * copies the state back into the area.
 */
public class AreaAdapter extends RepairInfoAdapter<ServiceArea> {

	public AreaAdapter(ArrayList<ServiceArea> list, Context context) {
		super(list, context);
	}

	@Override
	protected String nameOf(ServiceArea area) {
		return area.getProjectName();
	}

	@Override
	protected boolean isSelect(ServiceArea area) {
		return area.getIsSelect();
	}
}
