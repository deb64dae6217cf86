/*
 * Lists the service templates an organ offers, so a staff user can pick one and go on to create an
 * order for an owner. The organ id comes from the owner passed as extra_data2, falling back to the
 * stored job community id, and is sent in the AGENT_QUERY_SERVICE_LIST request. The result fills a
 * grid, padded with blank entries to a multiple of three. Tapping an entry that has a template
 * instance id and a supported category opens the create-order page with this page's extras.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.model.OwnerInfoEntity;
import com.jallatro.base.utils.NavigateUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.TemplateAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.util.OrderOperUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 移动派单展示业务类型
 *
 */
public class InsteadUserTemplateListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private GridView mGridView;

	/**
	 * Server template list plus any blank padding entries added after loading.
	 */
	private ArrayList<ServiceTemplateInfoV2> mServiceTemplateData;

	private String mOragnId;	// 网点id

	@Override
	protected int bindLayoutId() {
		return R.layout.order_instead_user_template_list_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mGridView = (GridView)findViewById(R.id.module);
		createLoadingDialog(false, R.string.loading);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * Without extras, the default title is shown and the organ id always comes from preferences.
	 */
	@Override
	protected void initDatas() {
		OwnerInfoEntity ownerInfo = null;
		if (getIntent().getExtras() != null) {

			Bundle bundle = getIntent().getExtras();
			String title = bundle.getString("extra_menu_name");
			((TextView)findViewById(R.id.title)).setText(title);

			ownerInfo = (OwnerInfoEntity)bundle.getSerializable("extra_data2");

		} else {
			((TextView)findViewById(R.id.title)).setText(R.string.order_input_title);
		}

		if (ownerInfo == null || TextUtils.isEmpty(ownerInfo.organId)) {
			mOragnId = UserInfoPreferences.getInstance().getJobCommunityId();
		} else {
			mOragnId = ownerInfo.organId;
		}

		showLoadingDialog();

		HashMap<String, String> contentMap = new HashMap<String, String>();
		contentMap.put("organId", mOragnId);
		JSONObject jsonObject = new JSONObject(contentMap);
		String request = jsonObject.toString();
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.AGENT_QUERY_SERVICE_LIST, request);
	}

	/**
	 * Ignores positions beyond the list and entries without a templateInstId. Unsupported
	 * categories show a tip instead of navigating.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mServiceTemplateData != null && mServiceTemplateData.size() > position) {
			ServiceTemplateInfoV2 info = mServiceTemplateData.get(position);
			if (!TextUtils.isEmpty(info.templateInstId)) {
				if (!NavigateUtil.isSupportOrderType(info.categoryId)) {
					show(R.string.order_create_cannot_support);
					return;
				}
				//进入创建派单
				OrderOperUtil.jumpIntoCreateOrderActivity(this, info, getIntent().getExtras(), 1);
			}
		}
	}

	/**
	 * Only the back button is registered for clicks, so any click closes the page.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		dismissLoadingDialog();
		// Any non-zero result code shows the server message. The grid's empty view is attached
		// only after a successful list query.
		if(response.getResultCode() == 0){
			if(OrderRequestSetting.AGENT_QUERY_SERVICE_LIST == request.getActionId()){
				if (response.getResultData() != null) {
					mServiceTemplateData = (ArrayList<ServiceTemplateInfoV2>) response.getResultData();

					if (mServiceTemplateData != null && mServiceTemplateData.size() > 0) {
						// Pads the list to a multiple of three. For example, 7 items give 3 - 1 =
						// 2 blanks, making 9; 6 items give 3, which is outside 1..2, so no blanks
						// are added.
						int count = 3-(mServiceTemplateData.size() % 3);
						if (count > 0 && count < 3) {
							for (int k = 0; k < count; k++) {
								ServiceTemplateInfoV2 info = new ServiceTemplateInfoV2();
								mServiceTemplateData.add(info);
							}
						}
					}
					TemplateAdapter adapter = new TemplateAdapter(this, mServiceTemplateData, R.layout.home_service_item);
					mGridView.setAdapter(adapter);
				}

				if (mGridView.getEmptyView() == null) {
					mGridView.setEmptyView(findViewById(R.id.normal_empty));
				}
			}
		} else {
			show(response.getResultDesc());
		}
	}

	/**
	 * A failed request still attaches the empty view, so the grid shows the empty state.
	 */
	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		if (mGridView.getEmptyView() == null) {
			mGridView.setEmptyView(findViewById(R.id.normal_empty));
		}
	}
}
