package com.jallatro.order.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.popup.listener.OnDismissListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.model.TypeInfo;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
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
import com.jallatro.order.module.order.view.window.MoreFilterConditionWindow;
import com.jallatro.order.module.order.view.window.OrderSearchPopupWindow;
import com.jallatro.order.module.order.view.window.OrderSelectOrganWindow;
import com.jallatro.order.module.order.view.window.OrderServiceTypeWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Order search screen: one paged list of orders, narrowed by organ/area, service type, date range,
 * status, extra flags and a house or phone search. Every filter change resets to page 1 and
 * reloads.
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener,OrderSelectOrganWindow.OnOrganAreaSelectListener,OrderServiceTypeWindow.OnServiceTypeSelectListener,BaseQuickAdapter.OnItemClickListener
{
	/**
	 * Optional launch extras. The house id presets the house filter, and the organ id or name
	 * override the job community.
	 */
	public static final String HOUSE_ID_KEY = "house_id";
	public static final String HOUSE_NAME_KEY = "house_name";
	public static final String ORGAN_ID_KEY = "organ_id";
	public static final String ORGAN_NAME_KEY = "organ_name";
	
	private static final int REQUEST_SEARCH_HOUSE = 34626;
	
	private TextView mTitleTv;
	private TextView mSubTitleTv;
	private ImageView mArrowIv;
	private LinearLayout mSubSearchLL;
	private TextView mSubSearchTv;
	private PullToRefreshRecyclerView mPullToRefreshListView;
	private RecyclerView mListView;
	private TextView mTypeTv;
	private TextView mDateTv;
	private TextView mStatusTv;
	private TextView mMoreTv;
	
	private String mBeginDate = "";
	private String mEndDate = "";
	private String mTemplateId = "";
	private String mBusiTypeId = "";
	private String mStatus = "";
	private String mContactTel = "";
	private String mHouseId = "";
	private String mOrganIds;
	private String mAreaIds = "";
	/**
	 * These defaults are repeated in organAreaCallBack when the organ changes, so keep both in
	 * sync.
	 */
	private String mSupflagType = "0";
	private String mScoreFlag = "-1";
	private String mOtherSystem = "0";
	private String mSupType = "0";
	private String mLastSearchStr;
	
	protected ArrayList<OrderInfoV2> mAllOrderData;
	private BaseQuickAdapter mOrderAdapter;
	private ArrayList<TypeInfo> mTypeData;//获取业务分类
	private ArrayList<TypeInfo> mStatusData;
	/**
	 * pageNo is 1-based. pageLength is also the full-page threshold that keeps pull-up loading
	 * enabled.
	 */
	private int mPageNo = 1;
	private int mPageLength = 15;
	private ChooseRangeDatePopupWindow mChooseRangeDatePopupWindow;
	private OrderServiceTypeWindow mTypePopupWindow;
	private OrderSearchPopupWindow mStatusPopupWindow;
	private OrderSelectOrganWindow mOrderCommunityWindow;
	
	@Override
	protected int bindLayoutId()
	{
		return R.layout.order_search_new;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.mTitleTv = (TextView) findViewById(R.id.title_tv);
		this.mSubTitleTv = (TextView) findViewById(R.id.sub_title_tv);
		this.mArrowIv = (ImageView) findViewById(R.id.arrow_iv);
		this.mSubSearchLL = (LinearLayout) findViewById(R.id.sub_search_ll);
		this.mSubSearchTv = (TextView) findViewById(R.id.sub_search_tv);
		this.mPullToRefreshListView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_rv);
		// Enabled at start. Each list response then turns it on or off by whether the page was
		// full.
		this.mPullToRefreshListView.setPullLoadEnabled(true);
		this.mPullToRefreshListView.setPullRefreshEnabled(true);
		this.mListView = mPullToRefreshListView.getRefreshableView();
		this.mListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		this.mTypeTv = (TextView) findViewById(R.id.type_tv);
		this.mDateTv = (TextView) findViewById(R.id.date_tv);
		this.mStatusTv = (TextView) findViewById(R.id.status_tv);
		this.mMoreTv = (TextView) findViewById(R.id.more_tv);
		if("VALLEVEL".equals(FusionConfig.COMPANY_PLATFORM)) {
			findViewById(R.id.more_tv).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents()
	{
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.title_ll).setOnClickListener(this);
		mSubSearchLL.setOnClickListener(this);
		mTypeTv.setOnClickListener(this);
		mDateTv.setOnClickListener(this);
		mStatusTv.setOnClickListener(this);
		mMoreTv.setOnClickListener(this);
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView)
			{
				mPageNo = 1;
				getRequestList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView)
			{
				mPageNo++;
				getRequestList();
			}
		});
	}

	@Override
	protected void initDatas()
	{
		this.mOrganIds = UserInfoPreferences.getInstance().getJobCommunityId();
		this.mTitleTv.setText(UserInfoPreferences.getInstance().getJobCommunityName());
		mSubTitleTv.setVisibility(View.GONE);
		mAllOrderData = new ArrayList<OrderInfoV2>();
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			Bundle b = intent.getExtras();
			if(b.containsKey(HOUSE_ID_KEY)){
				mHouseId = b.getString(HOUSE_ID_KEY);
				updateSearchTv(b.getString(HOUSE_NAME_KEY));
			}
			if(b.containsKey(ORGAN_ID_KEY)){
				this.mOrganIds = b.getString(ORGAN_ID_KEY);
			}
			if(b.containsKey(ORGAN_NAME_KEY)){
				this.mTitleTv.setText(b.getString(ORGAN_NAME_KEY));
			}
		}
		// One dialog covers all three initial requests. Any success callback dismisses it.
		createLoadingDialog(true, R.string.searching);
		showLoadingDialog();
		// Service types are requested for the organ being searched, including one supplied by the
		// intent.
		requestTypeData(this.mOrganIds);
		requestStatusData();
		getRequestList();
	}
	
	private void requestTypeData(String organId)
	{
		// Dropping the old list makes the type button do nothing until the new organ's list
		// arrives.
		mTypeData = null;
		if(mTypePopupWindow != null){
			mTypePopupWindow.updateData(null);
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("organId", organId);
		JSONObject jsonObject = new JSONObject(paramsMap);
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_TYPE_LIST, jsonObject.toString());
	}
	
	private void requestStatusData()
	{
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SEARCH_ORDER_STATUS_LIST, null);
	}
	
	private void getRequestList()
	{
		// Page 1 starts a new result set, so old rows are dropped before the request. Later pages
		// are appended in onProcessSuccessResult.
		if(1 == mPageNo){
			mAllOrderData.clear();
			if(mOrderAdapter != null){
				mOrderAdapter.notifyDataSetChanged();
			}
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("beginDate", this.mBeginDate);
		paramsMap.put("endDate", this.mEndDate);
		
		if(!TextUtils.isEmpty(mTemplateId)){
			paramsMap.put("templateId", this.mTemplateId);
		}
		if(!TextUtils.isEmpty(mBusiTypeId)){
			paramsMap.put("busiTypeId", this.mBusiTypeId);
		}
		
		paramsMap.put("supflagType", this.mSupflagType);
		paramsMap.put("scoreFlag", this.mScoreFlag);
		paramsMap.put("otherSystem", this.mOtherSystem);
		paramsMap.put("supType", this.mSupType);
		paramsMap.put("status", this.mStatus);
		paramsMap.put("organIds", this.mOrganIds);
		paramsMap.put("areaIds", this.mAreaIds);
		// House and phone filters exclude each other. While a house id is set, contactTel is sent
		// empty. Both keys are always sent.
		paramsMap.put("contactTel", TextUtils.isEmpty(mHouseId) ? mContactTel : "");
		paramsMap.put("houseId", !TextUtils.isEmpty(mHouseId) ? this.mHouseId : "");
		
		paramsMap.put("pageNo", Integer.toString(mPageNo));
		paramsMap.put("pageLength", Integer.toString(mPageLength));
		JSONObject jsonObject = new JSONObject(paramsMap);
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ALL_ORDER_LIST, jsonObject.toString());
	}
	
	private void setAdapter()
	{
		// Built lazily on the first non-empty page. The adapter holds mAllOrderData itself, so
		// later pages only need a notify. If the first page is empty, no adapter exists yet.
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
	public void onClick(View v)
	{
		int vId = v.getId();
		if(vId == R.id.LButton){
			finish();
		}else if(vId == R.id.type_tv){
			if(null != mTypeData){
				// Created once from the first list. Later lists reach it through updateData.
				if(null == mTypePopupWindow){
					mTypePopupWindow = new OrderServiceTypeWindow(this, mTypeData);
				}
				// Re-seeded with the current selection each time it opens.
				mTypePopupWindow.reset(mTemplateId, mBusiTypeId);
				mTypePopupWindow.showWindow();
			}
		}else if(vId == R.id.date_tv){
			if(mChooseRangeDatePopupWindow == null){
				mChooseRangeDatePopupWindow = new ChooseRangeDatePopupWindow(this);
				mChooseRangeDatePopupWindow
						.setOnSubmitClickListener(new ChooseRangeDatePopupWindow.onSubmitClickListener() {
							@Override
							public void onClick(String beginDate, String endDate) {
								showLoadingDialog();
								mPageNo = 1;
								mBeginDate = beginDate;
								mEndDate = endDate;
								getRequestList();
							}
						});
			}
			mChooseRangeDatePopupWindow.showWindow();
		}else if(vId == R.id.status_tv){
			if( null != mStatusData){
				if(mStatusPopupWindow == null){
					mStatusPopupWindow = new OrderSearchPopupWindow(this, mStatusData, "状态",true);
					mStatusPopupWindow.setOnSubmitClickListener(new OrderSearchPopupWindow.onSubmitClickListener(){
						@Override
						public void onClick(ArrayList<TypeInfo> typeInfoList) {
							showLoadingDialog();
							mPageNo = 1;
							// Joins the selected values with commas, for example "1" and "3" give
							// "1,3". An empty selection gives "", the same as the default.
							StringBuilder sBuilder = new StringBuilder();  
							int listSize = typeInfoList.size();
					        for(int i = 0; i < listSize; i++){  
					        	if(i == listSize - 1){
					        		sBuilder.append(typeInfoList.get(i).value);
					        	}else{
					        		sBuilder.append(typeInfoList.get(i).value+",");
					        	}
					        }  
							mStatus = sBuilder.toString();
							getRequestList();
						}
						
					});
				}
				mStatusPopupWindow.showWindow();
			}
		}else if(vId == R.id.more_tv){
			new MoreFilterConditionWindow(this, new MoreFilterConditionWindow.SelectMoreConditionListener(){
				@Override
				public void moreConditionCallBack(String... values) 
				{
					showLoadingDialog();
					mPageNo = 1;
					// Values come back in the order they were passed below: supflagType,
					// scoreFlag, otherSystem.
					mSupflagType = values[0];
					mScoreFlag = values[1];
					mOtherSystem = values[2];
					getRequestList();
				}
			}, mSupflagType,mScoreFlag,mOtherSystem).showWindow();
		}else if(vId == R.id.title_ll){
			if(this.mOrderCommunityWindow == null){
				mOrderCommunityWindow = new OrderSelectOrganWindow(this);
				mOrderCommunityWindow.onDismissListener(new OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						mArrowIv.setImageResource(R.drawable.icon_popup_white01);
					}
				});
			}
			// Shows the current organ and area as selected. The arrow stays "open" until the
			// dismiss listener above restores it.
			mOrderCommunityWindow.reset(mOrganIds, mAreaIds);
			mArrowIv.setImageResource(R.drawable.icon_popup_white02);
			mOrderCommunityWindow.showViewBottomCenter(findViewById(R.id.title_bar));
		}else if(vId == R.id.sub_search_ll){
			// House search is scoped to the organ, so it cannot start without one.
			if(TextUtils.isEmpty(mOrganIds)){
				return;
			}
			Intent intent = new Intent(OrderSearchActivity.this, SearchHouseForOrderActivity.class);
			intent.putExtra("extra_data1", mOrganIds);
			intent.putExtra("extra_data2",this.mLastSearchStr);
			intent.putExtra("extra_data3", this.mHouseId);
			startActivityForResult(intent,REQUEST_SEARCH_HOUSE);
		}
	}

	@Override
	public void organAreaCallBack(String organName, String areaName, String organId, String areaIds)
	{
		showLoadingDialog();
		this.mTitleTv.setText(organName);
		if(TextUtils.isEmpty(areaName)){
			mSubTitleTv.setVisibility(View.GONE);
			mSubTitleTv.setText(null);
		}else{
			mSubTitleTv.setVisibility(View.VISIBLE);
			mSubTitleTv.setText(areaName);
		}
		this.mAreaIds = areaIds;
		// Compare before mOrganIds is overwritten below. A new organ resets every filter to the
		// same defaults as the field initializers and reloads its service types. The same organ
		// keeps the filters and only takes the new area ids.
		if(!organId.equals(this.mOrganIds)){
			mBeginDate = "";
			mEndDate = "";
			mTemplateId = "";
			mBusiTypeId = "";
			mStatus = "";
			mContactTel = "";
			mHouseId = "";
			updateSearchTv(null);
			mSupflagType = "0";
			mScoreFlag = "-1";
			mOtherSystem = "0";
			mSupType = "0";
			requestTypeData(organId);
			if(this.mChooseRangeDatePopupWindow != null){
				mChooseRangeDatePopupWindow.reset();
			}
			if(this.mStatusPopupWindow != null){
				this.mStatusPopupWindow.reset();
			}
			
		}
		this.mOrganIds = organId;
		mPageNo = 1;
		getRequestList();
	}

	@Override
	public void serviceTypeCallBack(String templateId, String busiTypeId)
	{
		showLoadingDialog();
		mPageNo = 1;
		this.mTemplateId = templateId;
		this.mBusiTypeId = busiTypeId;
		getRequestList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(REQUEST_SEARCH_HOUSE == requestCode && Activity.RESULT_OK == resultCode){
			Bundle b = data.getExtras();
			if(b == null){
				return;
			}
			String houseName = null;
			// extra_data1 means a phone search: the text is both the label and the remembered
			// search. extra_data2 means a picked house, with the name in extra_data3 and the
			// search text in extra_data4. Neither key clears both filters.
			if(b.containsKey("extra_data1")){
				this.mContactTel = b.getString("extra_data1");
				this.mHouseId = "";
				houseName = this.mContactTel;
				mLastSearchStr = houseName;
			}else if(b.containsKey("extra_data2")){
				this.mContactTel = "";
				this.mHouseId = b.getString("extra_data2");
				houseName = b.getString("extra_data3");
				mLastSearchStr = b.getString("extra_data4");
			}else{
				this.mContactTel = "";
				this.mHouseId = "";
				this.mLastSearchStr = "";
			}
			updateSearchTv(houseName);
			showLoadingDialog();
			mPageNo = 1;
			getRequestList();
			
		}
	}

	private void updateSearchTv(String houseName)
	{
		if(TextUtils.isEmpty(houseName)){
			// Centered text is used when no house or phone is set, and left-aligned text once one
			// is shown.
			mSubSearchLL.setGravity(Gravity.CENTER);
		}else{
			mSubSearchLL.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		mSubSearchTv.setText(houseName);
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{
		dismissLoadingDialog();
		if(request.getActionId() == OrderRequestSetting.QUERY_ALL_ORDER_LIST){
			// Both completions are called because a reload may come from pull-down, pull-up or a
			// filter change.
			mPullToRefreshListView.onPullUpRefreshComplete();
			mPullToRefreshListView.onPullDownRefreshComplete();
			if(response.getResultCode() == 0){
				if(response.getResultData() != null)
				{
					ArrayList<OrderInfoV2> list = (ArrayList<OrderInfoV2>) response.getResultData();
					if(list != null && list.size() > 0)
					{
						mAllOrderData.addAll(list);
						setAdapter();
						// a full page means more data may follow
						mPullToRefreshListView.setPullLoadEnabled(list.size() >= this.mPageLength);
					}else{
						mPullToRefreshListView.setPullLoadEnabled(false);
					}
				}else{
					mPullToRefreshListView.setPullLoadEnabled(false);
				}
			}else{
				if(mPageNo > 1){
					mPageNo--;
				}
				this.show(response.getResultDesc());
			}
			setEmptyView();
		}else if(request.getActionId() == OrderRequestSetting.QUERY_SEARCH_ORDER_STATUS_LIST){
			if(response.getResultCode() == 0){
				if(response.getResultData() != null){
					// On a null result the previous status list is kept.
					mStatusData = (ArrayList<TypeInfo>) response.getResultData();
				}
			}else{
				show(response.getResultDesc());
			}
		}else if(request.getActionId() == OrderRequestSetting.QUERY_ORDER_TYPE_LIST){
			if(response.getResultCode() == 0){
				if(response.getResultData() != null){
					mTypeData = (ArrayList<TypeInfo>) response.getResultData();
				}else{
					mTypeData = null;
				}
				if(mTypePopupWindow != null){
					mTypePopupWindow.updateData(mTypeData);
				}
			}else{
				show(response.getResultDesc());
			}
		}
	}
	
	@Override
	public void onProcessFailResult(IRequest request, IResponse response)
	{
		super.onProcessFailResult(request, response);
		if(request.getActionId() == OrderRequestSetting.QUERY_ALL_ORDER_LIST){
			if(mPageNo > 1){
				mPageNo--;
			}
			setEmptyView();
			mPullToRefreshListView.onPullUpRefreshComplete();
			mPullToRefreshListView.onPullDownRefreshComplete();
		}
	}
	
	/**
	 * Does nothing until an adapter exists, and attaches the empty layout only once.
	 */
	private void setEmptyView() {
		if (mOrderAdapter == null) {
			return;
		}
		View emptyView = mOrderAdapter.getEmptyView();
		if (emptyView != null) {
			return;
		}
		mOrderAdapter.setEmptyView(R.layout.common_empty);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
		// Guards against a click index outside the current data.
		if(mAllOrderData != null && i < mAllOrderData.size()){
			OrderInfoV2 item = mAllOrderData.get(i);
			if (NavigateUtil.isSupportOrderType(item.categoryId)) {
				OrderOperUtil.jumpIntoOrderInfoActivity(OrderSearchActivity.this, item, 1, OrderEntranceType.SEARCH_ORDER, 0);
			} else {
				show(R.string.order_detail_cannot_support);
			}
		}
	}
}
