/*
 * Shows a paged, filterable list of orders inside a pull-to-refresh scroll view. Filter values
 * live in fields and in the tags of the filter TextViews, and getRequestList turns them into one
 * JSON query whose results arrive in onProcessSuccessResult and are appended to mAllOrderData, the
 * list the adapter renders. Type, status and community choices come from lists loaded at startup.
 * Each popup's list must arrive before that popup can open. Every new filter, house search or
 * returning detail screen resets mCurrentPageNo to 1 so the list is rebuilt from the first page.
 * Changing the community clears all other filters and reloads the type list.
 */
package com.jallatro.order.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.WindowDispaly;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshNestedScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.model.TypeInfo;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.model.CommunityInfo;
import com.jallatro.base.utils.NavigateUtil;
import com.jallatro.base.view.popup.ChooseRangeDatePopupWindow;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.OrderAdapter;
import com.jallatro.order.module.order.adapter.OrderAdapterV2;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderEntranceType;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.util.OrderOperUtil;
import com.jallatro.order.module.order.view.window.OrderSearchPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索界面
 */
public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

	/**
	 * Request code used when opening an order detail; a RESULT_OK return reloads the list from
	 * page 1.
	 */
	private static final int ORDER_NEED_REFRESH = 2457;
	/**
	 * Date range bounds sent as beginDate and endDate; empty until the date popup submits, and
	 * cleared again when the community changes.
	 */
	private String createDateMin = "";
	private String createDateMax = "";
	/**
	 * Phone and house filters exclude each other in the query: when mHouseId is non-empty it is
	 * sent and contactTel goes out empty.
	 */
	private String mContactTel = "";
	private String mHouseId = "";
	private ChooseRangeDatePopupWindow mChooseRangeDatePopupWindow;
	private RecyclerView mListView;
	private PullToRefreshNestedScrollView mPullToRefreshListView;
	private BaseQuickAdapter mOrderAdapter;
	/**
	 * One-based page index: set to 1 for a new search, raised on pull-up, and lowered again when a
	 * later page fails so the next pull-up retries it.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * Page size sent as pageLength; a returned page shorter than this turns off pull-up loading.
	 */
	private int mCurrentPageLength = 15;
	private ArrayList<TypeInfo> mTypeData;
	private ArrayList<TypeInfo> mStatusData;
	private ArrayList<TypeInfo> mCommunityData;
	private OrderSearchPopupWindow mTypePopupWindow;
	private OrderSearchPopupWindow mStatusPopupWindow;
	private OrderSearchPopupWindow mCommunityPopupWindow;
	private TextView mType;
	private TextView mDate;
	private TextView mStatus;
	private TextView mCommunity;
	/**
	 * Backing list handed to the adapter, so it is cleared and appended in place rather than
	 * replaced.
	 */
	protected ArrayList<OrderInfoV2> mAllOrderData;
	private LinearLayout mSubSearchLL;
	private TextView mSubSearchTv;
	/**
	 * Text last typed on the house search screen, passed back to it so the search can be resumed.
	 */
	private String mLastSearchStr;
	
	@Override
	protected int bindLayoutId() {
		return R.layout.order_history_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		findViewById(R.id.timeout_tv).setVisibility(View.GONE);
		mType = (TextView)findViewById(R.id.type);
		mDate = (TextView)findViewById(R.id.date);
		mStatus = (TextView)findViewById(R.id.status);
		mCommunity = (TextView)findViewById(R.id.community);
		mSubSearchLL = (LinearLayout) findViewById(R.id.sub_search_ll);
		mSubSearchTv = (TextView) findViewById(R.id.sub_search_tv);

		mPullToRefreshListView = (PullToRefreshNestedScrollView)findViewById(R.id.refresh_sc);
		// Both gestures start enabled; pull-up is later switched off once a short or empty page
		// arrives.
		mPullToRefreshListView.setPullLoadEnabled(true);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		NestedScrollView scrollView = mPullToRefreshListView.getRefreshableView();

		View content = LayoutInflater.from(this).inflate(R.layout.order_history_content, null);
		mListView = (RecyclerView) content.findViewById(R.id.rv);
		// The RecyclerView sits inside the NestedScrollView, so its own nested scrolling is off
		// and the outer view handles scrolling and the pull gestures.
		mListView.setNestedScrollingEnabled(false);
		mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(content);

		// Creates the dialog that showLoadingDialog and dismissLoadingDialog show and hide
		// throughout this screen.
		createLoadingDialog(true, R.string.searching);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mSubSearchLL.setOnClickListener(this);
		mType.setOnClickListener(this);
		mDate.setOnClickListener(this);
		mStatus.setOnClickListener(this);
		mCommunity.setOnClickListener(this);
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
				// Pull-down restarts at page 1, which makes getRequestList clear the current rows
				// first.
				mCurrentPageNo = 1;
				getRequestList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
				// Pull-up asks for the next page; its rows are appended, and a failure rolls the
				// counter back.
				mCurrentPageNo++;
				getRequestList();
			}
		});
	}

	@Override
	protected void initDatas() {
		if(getIntent().getExtras()!=null){
			String title = "";
			title = getIntent().getExtras().getString("extra_menu_name");
			((TextView)findViewById(R.id.title)).setText(title);
		}

		// Tags hold the current filter values; an empty string is sent as the value when nothing
		// is chosen, and the community starts as the user's job community.
		mType.setTag("");
		mStatus.setTag("");
		mCommunity.setTag(UserInfoPreferences.getInstance().getJobCommunityId());
		mAllOrderData = new ArrayList<>();
		showLoadingDialog();

		// The type list is scoped to a community, so it is requested with the same community id
		// the community tag starts with.
		requestTypeData(UserInfoPreferences.getInstance().getJobCommunityId());
		requestStatusData();
		requestCommunityData();
		getRequestList();
	}

	private void requestTypeData(String organId) {
		// Dropping the old list keeps the type popup from opening with stale choices until the
		// reply for the new community arrives.
		mTypeData = null;
		mType.setTag("");
		if(mTypePopupWindow != null){
			mTypePopupWindow.updateData(mTypeData);
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("organId", organId);
		JSONObject object = new JSONObject(map);
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_TYPE_LIST, object.toString());

	}

	private void requestStatusData() {
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_HANDLE_ORDER_STATUS_LIST, null);
	}

	private void requestCommunityData() {
		// Community choices come from a local action rather than a network call; the reply is
		// still handled in onProcessSuccessResult.
		processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_AUTH_COMMUNITY_DB,null);
	}

	private void getRequestList() {
		showLoadingDialog();

		// Page 1 means a new search, so old rows are removed and the adapter told before the
		// request goes out.
		if(mCurrentPageNo == 1){
			mAllOrderData.clear();
			if(mOrderAdapter != null){
				mOrderAdapter.notifyDataSetChanged();
			}
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("beginDate", createDateMin);
		map.put("endDate", createDateMax);
		// The type tag is a comma-joined String after a popup submit or reset; a TypeInfo tag
		// instead sends its value as templateId and its checked children as busiTypeId, e.g.
		// checked child values "3" and "7" give "3,7" after the trailing comma is cut off.
		if(mType.getTag() instanceof String){
			map.put("templateId",(String) mType.getTag());
		}else if(mType.getTag() != null){
			TypeInfo cType = (TypeInfo) mType.getTag();
			map.put("templateId",cType.value);
			StringBuilder builder = new StringBuilder();
			for(int i = 0 ; i<cType.childTypes.size() ; i++){
				if(cType.childTypes.get(i).isChecked){
					builder.append(cType.childTypes.get(i).value);
					builder.append(",");
				}
			}
			map.put("busiTypeId",builder.toString().substring(0,builder.length() -1));
		}
		// Status and community tags are always set to Strings, so these casts rely on that.
		map.put("resultCode",(String) mStatus.getTag());
		map.put("organId",(String) mCommunity.getTag());
		// Example: mHouseId "abc" with mContactTel "xyz" sends contactTel "" and houseId "abc";
		// with mHouseId empty it sends contactTel "xyz" and houseId "".
		map.put("contactTel",TextUtils.isEmpty(mHouseId) ? mContactTel : "");
		map.put("houseId",!TextUtils.isEmpty(mHouseId) ? mHouseId : "");
		map.put("userId", UserInfoPreferences.getInstance().getUserId());
		map.put("pageNo", Integer.toString(mCurrentPageNo));
		map.put("pageLength", Integer.toString(mCurrentPageLength));
		
		JSONObject object = new JSONObject(map);
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_HANDLE_ORDER_LIST, object.toString());
	}
	
	/**
	 * The adapter is built once, its type chosen by FusionConfig.SEGI_STYLE_MODEL, and bound to
	 * mAllOrderData; later calls only refresh it.
	 */
	private void setAdapter() {
			if(mOrderAdapter == null){
				if(FusionConfig.SEGI_STYLE_MODEL){
					mOrderAdapter = new OrderAdapterV2(mAllOrderData);
				}else{
					mOrderAdapter = new OrderAdapter(mAllOrderData);
				}
				mOrderAdapter.setOnItemClickListener(this);
				mOrderAdapter.bindToRecyclerView(mListView);
			}else{
				mOrderAdapter.notifyDataSetChanged();
			}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.type) {
			// Does nothing until the type list has loaded.
			if(mTypeData == null){
				return;
			}
			if(mTypePopupWindow == null){
				// Created on first use and reused; on submit the selected values are joined with
				// commas, e.g. "a","b","c" gives "a,b,c", and the search restarts at page 1.
				mTypePopupWindow = new OrderSearchPopupWindow(this,mTypeData,"类型",false);
				mTypePopupWindow.setOnSubmitClickListener(new OrderSearchPopupWindow.onSubmitClickListener() {
					@Override
					public void onClick(ArrayList<TypeInfo> result) {
						showLoadingDialog();
						mCurrentPageNo = 1;
						StringBuilder builder = new StringBuilder();
						for(int i=0;i<result.size();i++){
							if(i == result.size() - 1){
								builder.append(result.get(i).value);
							}else{
								builder.append(result.get(i).value + ",");
							}
						}
						// Storing a String here sends getRequestList down its String branch for
						// templateId.
						mType.setTag(builder.toString());
						getRequestList();
					}
				});
			}
			mTypePopupWindow.showWindow();
		} else if (id == R.id.date) {
			// The date popup is created once; its submit stores both bounds and reloads from page
			// 1.
			if(mChooseRangeDatePopupWindow == null){
				mChooseRangeDatePopupWindow = new ChooseRangeDatePopupWindow(this);
				mChooseRangeDatePopupWindow.setOnSubmitClickListener(new ChooseRangeDatePopupWindow.onSubmitClickListener() {
					@Override
					public void onClick(String minData, String maxData) {
						showLoadingDialog();
						mCurrentPageNo = 1;
						createDateMin = minData;
						createDateMax = maxData;
						getRequestList();
					}
				});
			}
			mChooseRangeDatePopupWindow.showWindow();
		} else if (id == R.id.status) {
			// Does nothing until the status list has loaded.
			if(mStatusData == null){
				return;
			}
			if(mStatusPopupWindow == null){
				mStatusPopupWindow = new OrderSearchPopupWindow(this,mStatusData,"状态",true);
				mStatusPopupWindow.setOnSubmitClickListener(new OrderSearchPopupWindow.onSubmitClickListener() {
					@Override
					public void onClick(ArrayList<TypeInfo> result) {
						showLoadingDialog();
						mCurrentPageNo = 1;
						StringBuilder builder = new StringBuilder();
						for(int i=0;i<result.size();i++){
							if(i == result.size() - 1){
								builder.append(result.get(i).value);
							}else{
								builder.append(result.get(i).value + ",");
							}
						}
						mStatus.setTag(builder.toString());

						getRequestList();
					}
				});
			}
			mStatusPopupWindow.showWindow();
		} else if (id == R.id.community) {
			if(mCommunityData == null){
				return;
			}
			if(mCommunityPopupWindow == null){
				mCommunityPopupWindow = new OrderSearchPopupWindow(this, mCommunityData, "项目", false);
				mCommunityPopupWindow.setOnSubmitClickListener(new OrderSearchPopupWindow.onSubmitClickListener() {
					@Override
					public void onClick(ArrayList<TypeInfo> result) {
						// The other filters were chosen for the previous community, so they and
						// their popups are reset before the new community is applied.
						showLoadingDialog();
						mType.setTag("");
						mStatus.setTag("");
						createDateMin = "";
						createDateMax = "";
						mHouseId = "";
						mContactTel = "";
						mCurrentPageNo = 1;
						if(mChooseRangeDatePopupWindow != null){
							mChooseRangeDatePopupWindow.reset();
						}
						if(mTypePopupWindow != null){
							mTypePopupWindow.reset();
						}
						if(mStatusPopupWindow != null){
							mStatusPopupWindow.reset();
						}
						StringBuilder builder = new StringBuilder();
						for(int i=0;i<result.size();i++){
							if(i == result.size() - 1){
								builder.append(result.get(i).value);
							}else{
								builder.append(result.get(i).value + ",");
							}
						}
						// Type list depends on the selected community, so reload it when the selection changes
						if(!builder.toString().equals(mCommunity.getTag())){
							requestTypeData(builder.toString());
						}
						// Set only after the comparison above, so that check sees the previous
						// community.
						mCommunity.setTag(builder.toString());
						getRequestList();
					}
				});
			}
			mCommunityPopupWindow.showWindow();
		} else if (id == R.id.sub_search_ll) {
			// House search needs a community; with none selected the tap is ignored.
			String organId = (String) mCommunity.getTag();
			if(TextUtils.isEmpty(organId)){
				return;
			}
			Intent intent = new Intent(this, SearchHouseForOrderActivity.class);
			intent.putExtra("extra_data1", organId);
			intent.putExtra("extra_data2", mLastSearchStr);
			intent.putExtra("extra_data3", mHouseId);
			// Passes the community, the last search text and the current house id so the search
			// screen can restore them.
			startActivityForResult(intent, SearchHouseForOrderActivity.SEARCH_HOUSE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result holds either a phone search in extra_data1, or a house id in extra_data2 with
		// its display text in extra_data3 and the typed text in extra_data4; with neither, both
		// filters are cleared.
		if ((SearchHouseForOrderActivity.SEARCH_HOUSE == requestCode) && (Activity.RESULT_OK == resultCode)) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return ;
			}
			
			String lastSearchStr = null;
			if (bundle.containsKey("extra_data1")) {
				lastSearchStr = bundle.getString("extra_data1");
				mContactTel = lastSearchStr;
				mHouseId = "";
				mLastSearchStr = lastSearchStr;
			} else if (bundle.containsKey("extra_data2")) {
				mContactTel = "";
				mHouseId = bundle.getString("extra_data2");
				lastSearchStr = bundle.getString("extra_data3");
				mLastSearchStr = bundle.getString("extra_data4");
			} else {
				mContactTel = "";
				mHouseId = "";
				mLastSearchStr = "";
			}
			
			// An empty label is centred as a placeholder; a real search text is shown
			// left-aligned.
			if (TextUtils.isEmpty(lastSearchStr)) {
				mSubSearchLL.setGravity(Gravity.CENTER);
			} else {
				mSubSearchLL.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			mSubSearchTv.setText(lastSearchStr);
			
			showLoadingDialog();
			mCurrentPageNo = 1;
			getRequestList();
		}

		// A detail screen opened with ORDER_NEED_REFRESH returned OK, so the list is rebuilt from
		// page 1.
		if(ORDER_NEED_REFRESH == requestCode && Activity.RESULT_OK == resultCode){
			showLoadingDialog();
			mCurrentPageNo = 1;
			getRequestList();
		}
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// The dialog is dismissed for every action, including the startup lists.
		dismissLoadingDialog();

		if (request.getActionId() == OrderRequestSetting.QUERY_HANDLE_ORDER_LIST) {
			// Both completions are called because either gesture may have started this request.
			mPullToRefreshListView.onPullUpRefreshComplete();
			mPullToRefreshListView.onPullDownRefreshComplete();
			if (response.getResultCode() == 0) {
				if (response.getResultData() != null) {
					ArrayList<OrderInfoV2> handleOrderlist = (ArrayList<OrderInfoV2>) response.getResultData();
					if (null != handleOrderlist && handleOrderlist.size() > 0) {
						mAllOrderData.addAll(handleOrderlist);
						setAdapter();
						// A full page may mean more remain: 15 rows with pageLength 15 keeps
						// pull-up on, while 9 rows turns it off.
						mPullToRefreshListView.setPullLoadEnabled(handleOrderlist.size() >= mCurrentPageLength);
					} else {
						mPullToRefreshListView.setPullLoadEnabled(false);
					}
				} else {
					mPullToRefreshListView.setPullLoadEnabled(false);
				}
			} else {
				// Undo the increment from pull-up so the failed page is requested again next time.
				if (mCurrentPageNo > 1) {
					mCurrentPageNo--;
				}
				show(response.getResultDesc());
			}
			// Has no effect until the first non-empty page has created the adapter.
			setEmptyView();
		} else if (request.getActionId() == OrderRequestSetting.QUERY_HANDLE_ORDER_STATUS_LIST) {
			if (response.getResultCode() == 0) {
				if (response.getResultData() != null) {
					mStatusData = (ArrayList<TypeInfo>) response.getResultData();
				}
			} else {
				show(response.getResultDesc());
			}
		}else if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_TYPE_LIST) {
			if (response.getResultCode() == 0) {
				if (response.getResultData() != null) {
					mTypeData = (ArrayList<TypeInfo>) response.getResultData();
				} else {
					mTypeData = null;
				}
				if(mTypePopupWindow != null){
					mTypePopupWindow.updateData(mTypeData);
				}
			} else {
				show(response.getResultDesc());
			}
		}else if (request.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY_DB) {
			if (response.getResultCode() == 0) {
				if (response.getResultData() != null) {
					// Each community becomes a TypeInfo of name and organId, keeping its
					// hasSelected flag as the checked state, and the source list is cleared once
					// copied.
					List<CommunityInfo> list = (ArrayList<CommunityInfo>) response.getResultData();
					mCommunityData = new ArrayList<>();
					for(CommunityInfo info : list){
						TypeInfo typeInfo = new TypeInfo(info.name,info.organId);
						typeInfo.isChecked = info.hasSelected;
						mCommunityData.add(typeInfo);
					}
					list.clear();
				}
			} else {
				show(response.getResultDesc());
			}
		}

	}
	
	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		// Network failures of the order list get the same page rollback and refresh completion as
		// a non-zero result code.
		if (request.getActionId() == OrderRequestSetting.QUERY_HANDLE_ORDER_LIST) {
			if (mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
			setEmptyView();
			mPullToRefreshListView.onPullUpRefreshComplete();
			mPullToRefreshListView.onPullDownRefreshComplete();
		}
	}

	/**
	 * Installs the empty view once per adapter; its height is three quarters of the screen, e.g.
	 * 1920 pixels gives 1440.
	 */
	private void setEmptyView() {
		if (mOrderAdapter == null) {
			return;
		}

		if (mOrderAdapter.getEmptyView() != null) {
			return;
		}

		View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty, null);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
		}
		lp.height = WindowDispaly.getHeight() * 3 / 4;
		emptyView.setLayoutParams(lp);
		mOrderAdapter.setEmptyView(emptyView);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Guards against a click on a row that is no longer in the list.
		if(mAllOrderData == null || position>=mAllOrderData.size()){
			return;
		}
		OrderInfoV2 item = mAllOrderData.get(position);
		// Only supported order categories open a detail screen; others show a message instead.
		if (NavigateUtil.isSupportOrderType(item.categoryId)) {
			// ORDER_NEED_REFRESH is passed on so that an OK result from the detail screen reloads
			// this list.
			OrderOperUtil.jumpIntoOrderInfoActivity(this, item, 1, OrderEntranceType.HISTORY_ORDER, ORDER_NEED_REFRESH);
		} else {
			show(R.string.order_detail_cannot_support);
		}
	}
}
