/*
 * Shows the signed-in user's score report for a date range: a valid-score total and an order count
 * above a paged pull-to-refresh list of scored orders. A pull-down refresh or a range change
 * resets mPage to 1, clears the list and sends two requests, one for the totals and one for a page
 * of orders. onProcessSuccessResult appends each non-empty page and advances mPage;
 * onProcessFailResult stops the refresh indicators. The range starts as the last 30 days and can
 * be changed through SelectDateRangeWindow, and tapping an order opens ScoreReportDetailActivity
 * with its id and template name.
 */
package com.jallatro.order.module.order.ui.score;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.ScoreOrderAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.ScoreOrderInfo;
import com.jallatro.order.module.order.view.window.SelectDateRangeWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业主评分报告
 */
public class OwnerScoreReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private TextView mValidScoreTv, mTotalNumsTv, mDateRangeTv;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private ScoreOrderAdapter mScoreOrderAdapter;
	private List<ScoreOrderInfo> mScoreOrders;

	/**
	 * 1-based page number sent as pageNo; it rises by one only after a non-empty page arrives, so
	 * an empty or failed page is requested again on the next pull up.
	 */
	private int mPage = 1;
	/**
	 * Page size sent as pageLength in the list request.
	 */
	private int mPageLength = 20;

	private SelectDateRangeWindow mSelectDateRangeWindow;
	/**
	 * Sent as beginDate and endDate in both requests; getLast30Days formats them with
	 * TimeUtil.FORMAT_YMD, and the date window supplies them as given.
	 */
	private String mStartTime;
	private String mEndTime;
	/**
	 * Passed to showViewBottom together with the current bounds.
	 */
	private boolean mIsLast30Days = true; // 当前时间范围是不是近30天

	@Override
	protected int bindLayoutId() {
		return R.layout.order_owner_score_report_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.order_owner_score_report_title);

		mValidScoreTv = (TextView) findViewById(R.id.valid_score_tv);
		mTotalNumsTv = (TextView) findViewById(R.id.total_nums_tv);
		mDateRangeTv = (TextView) findViewById(R.id.date_range_tv);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mPullToRefreshListView.setPullLoadEnabled(true);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.listview_selector);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(null);
		mListView.setCacheColorHint(getResources().getColor(R.color.transparent));

		// Creates the dialog that requstScoreOrderTotal shows and that the totals success response
		// dismisses.
		createLoadingDialog(true, R.string.loading);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down starts over with page 1 and an empty list, so new rows do not append
				// to old ones.
				mPage = 1;
				mScoreOrders.clear();
				mScoreOrderAdapter.notifyDataSetChanged();
				requstScoreOrderTotal();
				requstScoreOrderList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull up keeps mPage and the loaded rows, so the list response appends the next
				// page; the totals are fetched again as well.
				requstScoreOrderTotal();
				requstScoreOrderList();
			}
		});

		findViewById(R.id.filter_tv).setOnClickListener(this);

		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initDatas() {
		mScoreOrders = new ArrayList<ScoreOrderInfo>();
		mScoreOrderAdapter = new ScoreOrderAdapter(this, mScoreOrders);
		mListView.setAdapter(mScoreOrderAdapter);

		// The 30-day range must be set before the first load, because both requests read
		// mStartTime and mEndTime.
		getLast30Days();
		mPullToRefreshListView.doPullRefreshing(true, 300l);
	}

	@Override
	public void onClick(View v) {
		if (R.id.LButton == v.getId()) {
			finish();
		} else if (R.id.filter_tv == v.getId()) { // 时间筛选
			// The window is built once and reused; its callback reads and writes this activity's
			// range fields.
			if (mSelectDateRangeWindow == null) {
				mSelectDateRangeWindow = new SelectDateRangeWindow(this, new SelectDateRangeWindow.SelectDateRangeListener() {

					@Override
					public void dateRangeCallBack(String startTime, String endTime) {
						// Either bound alone counts as a custom range; the range goes back to the
						// last 30 days only when both bounds are empty.
						if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
							mIsLast30Days = false;
							mStartTime = startTime;
							mEndTime = endTime;
							mDateRangeTv.setText(mStartTime + " 至 " + mEndTime);
						} else {
							// 未选择时间时恢复为近30天
							mIsLast30Days = true;
							getLast30Days();
							mDateRangeTv.setText(R.string.order_last_30_days);
						}
						// Any range change restarts paging the same way a pull down does.
						mPage = 1;
						mScoreOrders.clear();
						mScoreOrderAdapter.notifyDataSetChanged();
						requstScoreOrderList();
						requstScoreOrderTotal();
					}
				});
			}

			mSelectDateRangeWindow.showViewBottom(mDateRangeTv, mStartTime, mEndTime, mIsLast30Days);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The size check skips a position past the loaded rows.
		if (mScoreOrders != null && mScoreOrders.size() > position) {
			ScoreOrderInfo scoreOrderInfo = mScoreOrders.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("extra_data1", scoreOrderInfo.serviceOrderId);
			bundle.putString("extra_data2", scoreOrderInfo.templateName);// 模板名称
			startActivity(ScoreReportDetailActivity.class, bundle);
		}
	}

	private void requstScoreOrderList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", UserInfoPreferences.getInstance().getUserId());
		map.put("pageNo", String.valueOf(mPage));
		map.put("pageLength", String.valueOf(mPageLength));
		map.put("beginDate", mStartTime);
		map.put("endDate", mEndTime);
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_USER_SCORE_ORDER_LIST,
				new JSONObject(map).toString());
	}

	private void requstScoreOrderTotal() {
		// Only the totals request shows the loading dialog; the list relies on the pull-to-refresh
		// indicator.
		showLoadingDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", UserInfoPreferences.getInstance().getUserId());
		map.put("beginDate", mStartTime);
		map.put("endDate", mEndTime);
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_USER_SCORE_ORDER_TOTAL,
				new JSONObject(map).toString());
	}

	/**
	 * 获取近30天的有效时间
	 */
	private void getLast30Days() {
		Long nowDate = System.currentTimeMillis();
		// 30 days in milliseconds is 24*60*60*1000*30 = 2,592,000,000, which exceeds the int
		// range, so the product starts from the long literal 24L.
		Long agoDate = nowDate - 24L * 60 * 60 * 1000 * 30;
		// Both bounds are computed from the same clock reading.
		mStartTime = TimeUtil.FORMAT_YMD.format(new Date(agoDate));
		mEndTime = TimeUtil.FORMAT_YMD.format(new Date(nowDate));
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		if (OrderRequestSetting.QUERY_USER_SCORE_ORDER_LIST == request.getActionId()) {
			// Both indicators are stopped because the response does not record whether it came
			// from a pull down or a pull up.
			mPullToRefreshListView.onPullDownRefreshComplete();
			mPullToRefreshListView.onPullUpRefreshComplete();
			if (response.getResultCode() == 0) {
				List<ScoreOrderInfo> list = (List<ScoreOrderInfo>) response.getResultData();
				// An empty page leaves mPage unchanged and attaches the empty view, which the
				// ListView shows only while the adapter has no rows.
				if (list == null || list.isEmpty()) {
					if (mListView.getEmptyView() == null) {
						mListView.setEmptyView(findViewById(R.id.normal_empty));
					}
					return;
				} else {
					mScoreOrders.addAll(list);
					mScoreOrderAdapter.notifyDataSetChanged();
					// mPage advances only after rows arrive, so the next pull up asks for the
					// following page.
					mPage++;
				}
			} else {
				show(response.getResultDesc());
			}
			// Reached after a non-empty page or a server error; the empty view is attached once
			// and then reused.
			if (mListView.getEmptyView() == null) {
				mListView.setEmptyView(findViewById(R.id.normal_empty));
			}
		} else if (OrderRequestSetting.QUERY_USER_SCORE_ORDER_TOTAL == request.getActionId()) {
			dismissLoadingDialog();
			if (response.getResultCode() == 0) {
				// The totals arrive as a string map; a null map leaves the old text, and a missing
				// or empty value is shown as 0.
				Map<String, String> map = (HashMap<String, String>) response.getResultData();
				if (map == null)
					return;
				String scoreTotal = map.get("scoreTotal");
				String serviceOrderNum = map.get("serviceOrderNum");
				mValidScoreTv.setText(TextUtils.isEmpty(scoreTotal) ? "0" : scoreTotal);
				mTotalNumsTv.setText(TextUtils.isEmpty(serviceOrderNum) ? "0" : serviceOrderNum);
			} else {
				// A non-zero result code replaces both totals with the no-data text and shows the
				// server's message.
				mValidScoreTv.setText("暂无数据");
				mTotalNumsTv.setText("暂无数据");
				show(response.getResultDesc());
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);

		// A failed totals request puts the no-data text in both fields; a failed list request only
		// stops the refresh and attaches the empty view.
		if (OrderRequestSetting.QUERY_USER_SCORE_ORDER_TOTAL == request.getActionId()) {
			mValidScoreTv.setText("暂无数据");
			mTotalNumsTv.setText("暂无数据");
			return;
		} else if (OrderRequestSetting.QUERY_USER_SCORE_ORDER_LIST == request.getActionId()) {
			mPullToRefreshListView.onPullDownRefreshComplete();
			mPullToRefreshListView.onPullUpRefreshComplete();
			if (mListView.getEmptyView() == null) {
				mListView.setEmptyView(findViewById(R.id.normal_empty));
			}
		}
	}
}
