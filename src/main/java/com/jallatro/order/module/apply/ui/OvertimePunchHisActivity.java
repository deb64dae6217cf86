/*
 * Lists the clock-in records of an overtime order. initDatas reads the OrderInfo from
 * "extra_data1", posts its id as serviceOrderId with GET_CHECKIN_LIST, and a successful reply is
 * bound through CheckinAdapter, which shows each record's time and type. The list falls back to an
 * empty view when there are no rows.
 */
package com.jallatro.order.module.apply.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.CheckInInfo;
import com.jallatro.order.module.apply.model.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加班打卡记录
 */

public class OvertimePunchHisActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Text form of the order id, set just before the request is sent.
	 */
	String serviceOrderId;

	ListView mListView;

	@Override
	protected int bindLayoutId()
	{
		return R.layout.apply_punch_history;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		((TextView) findViewById(R.id.title)).setText("打卡记录");
		mListView = (ListView) findViewById(R.id.listview);
		// The layout's own empty view is kept when one is set; otherwise normal_empty is shown
		// while the list has no rows.
		if(mListView.getEmptyView() == null)
		{
			mListView.setEmptyView(findViewById(R.id.normal_empty));
		}
		createLoadingDialog(true, R.string.loading);
	}

	@Override
	protected void initEvents()
	{
		findViewById(R.id.LButton).setOnClickListener(this);

	}

	@Override
	protected void initDatas()
	{
		// The intent must carry extras; a missing OrderInfo sends no request and leaves the list
		// showing its empty view.
		OrderInfo mOrderInfo = (OrderInfo) getIntent().getExtras().get("extra_data1");
		if(mOrderInfo != null)
		{
			showLoadingDialog();
			serviceOrderId = Integer.toString(mOrderInfo.orderId);
			HashMap<String, String> map = new HashMap<>();
			map.put("serviceOrderId", serviceOrderId);
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.GET_CHECKIN_LIST, map);

		}

	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.LButton)
		{
			finish();
		}

	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{
		dismissLoadingDialog();
		// The dialog is closed for every reply; a non-zero code shows the server's description and
		// leaves the list unchanged.
		if(response.getResultCode() == 0)
		{
			if(ApplyRequestSetting.GET_CHECKIN_LIST == request.getActionId())
			{
				// The reply data is cast as a list of CheckInInfo for the adapter.
				ArrayList<CheckInInfo> data = (ArrayList<CheckInInfo>) response.getResultData();
				CheckinAdapter mAdapter = new CheckinAdapter(this, data, R.layout.view_checkin_item);
				mListView.setAdapter(mAdapter);
			}
		}
		else
		{
			show(response.getResultDesc());
		}
	}

	class CheckinAdapter extends CommonAdapter<CheckInInfo>
	{

		public CheckinAdapter(Context context, List<CheckInInfo> datas, int layoutId)
		{
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder helper, CheckInInfo item, int position)
		{
			// Each row shows createDate as the time and checkingType as the name.
			helper.setText(R.id.time, item.createDate);
			helper.setText(R.id.name, item.checkingType);
		}

	}
}
