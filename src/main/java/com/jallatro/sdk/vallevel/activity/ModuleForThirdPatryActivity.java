/*
 * Shows a module entry page for a third-party project. The page has a four-column grid of child
 * menus read from the local menu database under its own route path, an embedded device-order
 * fragment, and three tabs that open web pages on the ECM server. The menu load and the
 * third-party user-info request both answer through onProcessSuccessResult, which dispatches by
 * action id. onResume reloads menus and the organization name only when the job community id has
 * changed. The activity registers as an order red-dot observer in initViews and unregisters in
 * onDestroy. Device-order notices trigger a refresh of that one pending order.
 */
package com.jallatro.sdk.vallevel.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FragmentUtils;
import com.framework.lib.util.MetaDataUtils;
import com.framework.lib.util.StringUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.listener.SessionSharedPreferences;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.service.RequestBusinessApiService;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.base.utils.NavigateUtil;
import com.jallatro.sdk.R;
import com.jallatro.sdk.SDKProcessor;
import com.jallatro.sdk.vallevel.adapter.VallevelModuleAdapter;
import com.jallatro.sdk.vallevel.model.ThirdUserInfo;
import com.jallatro.sdk.vallevel.view.FixGridLayoutManager;

import java.util.ArrayList;

/**
 * 第三方项目的功能模块入口页面：
 * 工作流程菜单网格、设备工单页面以及设备数据网页入口
 */
public class ModuleForThirdPatryActivity extends BaseFragmentActivity implements View.OnClickListener,
		BaseQuickAdapter.OnItemClickListener, RedDotObserver
{
	/**
	 * Serves both as the router path and as the url key used to look up this page's menu.
	 */
	public static final String ROUTE_PATH = "/sdk/vallevel/activity/grid_module";

	private VallevelModuleAdapter mGridModuleAdapter;
	/**
	 * 菜单数据
	 */
	public ArrayList<MenuInfo> mMenusData;
	private RecyclerView mRecyclerView;
	private Button mMoreBtn;
	/**
	 * The job community id last shown, which onResume compares to decide whether to reload.
	 */
	private String mCurOrganId;
	private TextView mChangeTv;
	/**
	 * Both are loaded lazily in handleMenuData the first time the menu list is non-empty. Until
	 * then the "more" button is hidden.
	 */
	Drawable upDrawable;
	Drawable downDrawable;

	@Override
	protected int bindLayoutId()
	{
		return R.layout.vallevel_module_for_tp_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// This registration is paired with removeObserverForOrder in onDestroy.
		RedDotManager.addObserverForOrder(this);
		View titleBar = findViewById(R.id.title_bar);
		ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
		layoutParams.height = findDimension(R.dimen.x98);
		titleBar.setLayoutParams(layoutParams);
		mChangeTv = findViewById(R.id.change_tv);
		mMoreBtn = findViewById(R.id.RButton);
		mMoreBtn.setCompoundDrawablePadding(findDimension(R.dimen.x10));
		mRecyclerView = findViewById(com.jallatro.base.R.id.rv);
		mRecyclerView.setLayoutManager(new FixGridLayoutManager(this, 4));
		// The grid adapter starts empty and is filled by the menu query result.
		mGridModuleAdapter = new VallevelModuleAdapter(mMenusData = new ArrayList<>(10));
		mGridModuleAdapter.bindToRecyclerView(mRecyclerView);

		//默认加载工单
		loadDeviceOrderPage();

		setOrganText(UserInfoPreferences.getInstance().getJobCommunityName());
	}

	private void loadDeviceOrderPage()
	{
		// The fragment is obtained by route with from_type_key 0 and is_load_from_activity true,
		// then added into content_fl.
		BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/order/device/fragment/device_order_fragment").
				withInt("from_type_key", 0).
				withBoolean("is_load_from_activity", true).navigation();

		FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.content_fl);
	}

	@Override
	protected void initEvents()
	{
		findViewById(R.id.LButton).setOnClickListener(this);
		mChangeTv.setOnClickListener(this);
		mGridModuleAdapter.setOnItemClickListener(this);
		mMoreBtn.setOnClickListener(this);
		findViewById(R.id.tab_1_tv).setOnClickListener(this);
		findViewById(R.id.tab_2_tv).setOnClickListener(this);
		findViewById(R.id.tab_3_tv).setOnClickListener(this);
	}

	@Override
	protected void initDatas()
	{
		mCurOrganId = UserInfoPreferences.getInstance().getJobCommunityId();
		((TextView) findViewById(R.id.title)).setText("设备设施管理");
		// The result comes back in onProcessSuccessResult under GET_MENU_BY_URL_DB.
		processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_MENU_BY_URL_DB, ROUTE_PATH);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		String jobCommunityId = UserInfoPreferences.getInstance().getJobCommunityId();
		// TextUtils.equals treats two nulls as equal, so an id that is still missing does not
		// trigger a reload.
		if (TextUtils.equals(jobCommunityId, mCurOrganId))
		{
			return;
		}
		mCurOrganId = jobCommunityId;
		//更新组织名称
		setOrganText(UserInfoPreferences.getInstance().getJobCommunityName());
		//更新工作流程菜单
		processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_MENU_BY_URL_DB, ROUTE_PATH);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		RedDotManager.removeObserverForOrder(this);
	}

	@Override
	public void onClick(View v)
	{
		if (R.id.LButton == v.getId())
		{
			finish();
		}
		else if (R.id.change_tv == v.getId())
		{
			ARouter.getInstance().build("/base/owner/activity/change_community").navigation(this);
		}
		else if (R.id.RButton == v.getId())
		{
			// Flips the adapter's current state: when showing part of the list, this expands to
			// all and switches the button to "收起" with the up arrow.
			boolean isShowAllData = !mGridModuleAdapter.isShowAllData();
			if (isShowAllData)
			{
				mMoreBtn.setText("收起");
				mMoreBtn.setCompoundDrawables(null, null, upDrawable, null);
			}
			else
			{
				mMoreBtn.setText("更多应用");
				mMoreBtn.setCompoundDrawables(null, null, downDrawable, null);
			}
			mGridModuleAdapter.setIsShowAllData(isShowAllData);
			mGridModuleAdapter.notifyLoadMoreToLoading();
		}
		else if (R.id.tab_1_tv == v.getId())
		{
			//运行报告
			requestThirdUserInfo(0);
		}
		else if (R.id.tab_2_tv == v.getId())
		{
			//告警管理
			requestThirdUserInfo(1);
		}
		else if (R.id.tab_3_tv == v.getId())
		{
			//实时数据
			requestThirdUserInfo(2);
		}
	}

	private void requestThirdUserInfo(int entryHtml)
	{
		createLoadingDialog(false, R.string.loading);
		showLoadingDialog();
		// entryHtml is sent as the request's other data and read back on success to pick the page:
		// 0 is the operation report, 1 alarm management, 2 realtime data.
		processNetAction(SDKProcessor.getInstance(), SDKProcessor.SDKRequestSetting.GET_THIRD_INFO, null, entryHtml);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position)
	{
		// Guards against a click position beyond the current list, for example after a reload
		// shrank it.
		if (mMenusData != null && mMenusData.size() > position)
		{
			NavigateUtil.navigationByMenu(this, mMenusData.get(position));
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{
		// Called for every response, including the menu load that never showed a dialog.
		dismissLoadingDialog();
		if (0 == response.getResultCode())
		{
			if (request.getActionId() == UserRequestSetting.GET_MENU_BY_URL_DB)
			{
				mMenusData.clear();
				MenuInfo menuInfo;
				// If the result is missing or is not a MenuInfo, the list stays empty and
				// handleMenuData hides the "more" button.
				if (response.getResultData() != null && response.getResultData() instanceof MenuInfo)
				{
					menuInfo = (MenuInfo) response.getResultData();
					((TextView) findViewById(R.id.title)).setText(menuInfo.name);
					if (menuInfo.childrens != null && !menuInfo.childrens.isEmpty())
					{
						mMenusData.addAll(menuInfo.childrens);
					}
				}
				handleMenuData();
			}
			else if (request.getActionId() == SDKProcessor.SDKRequestSetting.GET_THIRD_INFO)
			{
				ThirdUserInfo userInfo = (ThirdUserInfo) response.getResultData();
				// The web pages need both the community id and the job number, so either being
				// empty stops navigation.
				if (userInfo == null || StringUtils.isEmpty(userInfo.eCommunityId) || StringUtils.isEmpty(userInfo.eJobNumber))
				{
					show("获取用户信息失败");
					return;
				}
				int entryHtml = (int) request.getOtherData();
				String session = SessionSharedPreferences.getInstance().getSession();
				String url = null;
				if (0 == entryHtml)
				{
					// The session token, job number and community id fill the query, and
					// isHideHeader=1 is added to every page URL.
					url = String.format(ECM_SERVER_URL + "dist-mobile/index.html#/operationReport?token=%s&account=%s&projectId=%s&isHideHeader=1", session, userInfo.eJobNumber, userInfo.eCommunityId);
				}
				else if (1 == entryHtml)
				{
					url = String.format(ECM_SERVER_URL + "dist-mobile/index.html#/alarmManagement?token=%s&account=%s&projectId=%s&isHideHeader=1", session, userInfo.eJobNumber, userInfo.eCommunityId);
				}
				else if (2 == entryHtml)
				{
					url = String.format(ECM_SERVER_URL + "dist-mobile/index.html#/realtimeData?token=%s&account=%s&projectId=%s&isHideHeader=1", session, userInfo.eJobNumber, userInfo.eCommunityId);
				}
				WebHtmlActivity.navigation(this, null, url);
			}
		}
		else
		{
			show(response.getResultDesc());
		}
	}

	/**
	 * Read once, when the class is loaded, from the manifest metadata key "ecm_server_url".
	 */
	private static String ECM_SERVER_URL = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "ecm_server_url");

	/**
	 * Always resets the grid to its collapsed state after a menu load.
	 */
	private void handleMenuData()
	{
		if (mMenusData == null || mMenusData.isEmpty())
		{
			mMoreBtn.setVisibility(View.GONE);
		}
		else
		{
			if (upDrawable == null)
			{
				upDrawable = findDrawableWithSet(R.drawable.btn_pack_up);
			}
			if (downDrawable == null)
			{
				downDrawable = findDrawableWithSet(R.drawable.btn_unfold_more);
			}
			mMoreBtn.setVisibility(View.VISIBLE);
			mMoreBtn.setText("更多应用");
			mMoreBtn.setCompoundDrawables(null, null, downDrawable, null);
		}
		mGridModuleAdapter.setIsShowAllData(false);
		mGridModuleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdate(NotiyUiInfo notiyUiInfo)
	{
		// Only notices with service type "100700" or "DEVICE_ORDER" trigger a refresh.
		if ("100700".equals(notiyUiInfo.serviceType) || "DEVICE_ORDER".equals(notiyUiInfo.serviceType))
		{
			//刷新一下主页待办
			requestPendingOneOrder(notiyUiInfo.serviceId);
		}
	}

	private void requestPendingOneOrder(String serviceId)
	{
		// The order service is looked up by route on each notice, and request2 takes the notice's
		// serviceId.
		RequestBusinessApiService api = (RequestBusinessApiService) ARouter.getInstance().build("/order/order/service/request_order_service").navigation();
		api.request2(this, serviceId);
	}

	private void setOrganText(String text)
	{
		// Example: a 35-character name shows its first 30 characters followed by "...".
		if (!TextUtils.isEmpty(text) && text.length() > 30)
		{
			//避免组织名称文本过长导致布局样式被破坏
			mChangeTv.setText(text.substring(0, 30) + "...");
		}
		else
		{
			mChangeTv.setText(text);
		}
	}

}
