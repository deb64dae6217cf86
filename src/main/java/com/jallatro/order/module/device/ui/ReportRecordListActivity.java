/*
 * Lists the repair report records of one equipment instance, fetched from the network ten at a
 * time with pull-down refresh and pull-up paging. mPageNo is the shared state: pull-down resets it
 * to 1, each request sends it, and each non-empty successful page is appended and advances it.
 * Success and failure alike close both refresh indicators and attach the empty view.
 */
package com.jallatro.order.module.device.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.PatrolReportRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecordListActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;

	private String mEquipmentInstCode;
	private ArrayList<PatrolReportRecordInfo> mReportRecordData;
	private ReportAdapter mReportAdapter;
	/**
	 * Next page to request; it advances only after a non-empty page, so an empty or failed page is
	 * requested again on the next pull-up.
	 */
	private int mPageNo = 1;//页码

	@Override
	protected int bindLayoutId() {
		return R.layout.common_page_with_refresh_lv;
	}

	@Override
	protected void initViews(Bundle arg0) {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mPullToRefreshListView.setPullLoadEnabled(true);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setBackgroundResource(R.color.common_bg);
		mListView.setSelector(R.drawable.listview_selector);
		mListView.setDivider(findDrawable(R.color.common_bg));
		mListView.setDividerHeight(findDimension(R.dimen.x16));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(findColor(R.color.transparent));

		((TextView) findViewById(R.id.title)).setText(R.string.device_report_record_list);

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> PullToRefreshBase) {
				// Going back to page 1 makes the success handler clear the old rows before adding
				// the new ones.
				mPageNo = 1;
				getReuqest();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> PullToRefreshBase) {
				// Pull-up sends mPageNo as the last success left it; after pages 1 and 2 have
				// loaded it asks for page 3.
				getReuqest();
			}
		});

	}

	@Override
	protected void initDatas() {
		// The list and adapter are created only when the intent carries extras.
		if(getIntent().getExtras()!=null){
			mEquipmentInstCode = getIntent().getExtras().getString("extra_data1");
			mReportRecordData = new ArrayList<PatrolReportRecordInfo>();
			mReportAdapter = new ReportAdapter(this, mReportRecordData, R.layout.device_report_item);
			mListView.setAdapter(mReportAdapter);
		}
		mPullToRefreshListView.doPullRefreshing(true, 50);
	}

	protected void getReuqest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", "getEquipmentRepairs");
			// Each request carries the current page number and a page length of 10, and the
			// response is handled in onProcessSuccessResult.
			jsonObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
			jsonObject.put("equipmentInstCode", mEquipmentInstCode);
			jsonObject.put("pageLength", 10);//当前页请求条数
			jsonObject.put("pageNo", mPageNo);//	Integer	页码
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("requestJson", jsonObject.toString());
			processNetAction(DeviceProcessor.getInstance(), DeviceSetting.REPORT_RECORD_LIST, map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back button gets this listener, so any click here closes the screen.
		finish();
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// Only a zero result code with data counts. An empty page neither clears nor advances, so
		// a pull-down that returns nothing keeps the old rows.
		if (response.getResultCode() == 0 && response.getResultData() != null) {
			ArrayList<PatrolReportRecordInfo> list = (ArrayList<PatrolReportRecordInfo>)response.getResultData();
			if (list != null && list.size() > 0) {
				if (mPageNo == 1) {
					mReportRecordData.clear();
				}
				mPageNo++;
				mReportRecordData.addAll(list);
				mReportAdapter.notifyDataSetChanged();
			}
		}
		/**设置空试图*/
		if (mListView.getEmptyView() == null) {
			mListView.setEmptyView(findViewById(R.id.normal_empty));
		}
		// Both indicators are closed, whichever pull started the request.
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		/**设置空试图*/
		if (mListView.getEmptyView() == null) {
			mListView.setEmptyView(findViewById(R.id.normal_empty));
		}
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
	}

	class ReportAdapter extends CommonAdapter<PatrolReportRecordInfo> {

		public ReportAdapter(Context context, List<PatrolReportRecordInfo> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, PatrolReportRecordInfo item, int position) {
			// 去掉末尾的秒，只用于显示，不修改数据本身
			String dateTime = item.dateTime;
			// Drops the last three characters for display, so "12:30:45" shows as "12:30"; shorter
			// or empty values are shown as they are.
			if (!TextUtils.isEmpty(dateTime) && dateTime.length() >= 3) {
				dateTime = dateTime.substring(0, dateTime.length()-3);
			}
			viewHolder.setText(R.id.time, dateTime);
			viewHolder.setText(R.id.name, item.name);
			viewHolder.setText(R.id.user, item.userName);
			viewHolder.setText(R.id.desc, item.desc);
		}
	}

}
