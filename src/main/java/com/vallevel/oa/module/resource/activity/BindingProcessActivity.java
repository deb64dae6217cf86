/*
 * Runs one step of a four-step address picker (city, community, building, unit and room) by
 * putting the matching fragment into a single content container, with the step number taken from
 * the launching intent. onCreate looks up the title bar views, attaches the back listener, then
 * reads the intent, and that order matters because later steps use the views found first. The
 * selection values start as intent extras and have public accessors, so code holding this activity
 * can read or change them. Leaving through the title back view or the hardware back key packs the
 * step and the values into a result intent and finishes.
 */
package com.vallevel.oa.module.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity;
import com.vallevel.oa.module.resource.fragment.BuildingFragment;
import com.vallevel.oa.module.resource.fragment.CityFragment;
import com.vallevel.oa.module.resource.fragment.CommunityFragment;
import com.vallevel.oa.module.resource.fragment.HouseNoFragment;

public class BindingProcessActivity extends BaseActivity {
	/**
	 * Sent back under NOW_STEP by goBack, so a value stored through setStep before leaving decides
	 * how many rows the caller fills in.
	 */
	private int step;
	/**
	 * Filled from the launch intent in changeFragment(int, Intent); goBack returns all of them
	 * except Longitude and Latitude, which only the accessors reach.
	 */
	private String city,cityId, community,projectId,projectType,buildingNo, 
		buildId,unitRoomNo,resourceId,Longitude, Latitude,identity;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private CityFragment cityFragment;
	private CommunityFragment communityFragment;
	private BuildingFragment buildingFragment;
	private HouseNoFragment buildingNoFragment;
	private TextView title;
	private View return_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come before initListener, which attaches to return_back, and before
		// initData, whose changeFragment writes to title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_process_layout);
		
		initView();
		
		initListener();
		
		initData();
	}
	
	private void initView() {
		// The title bar is found through the framework module's R class, and the title and back
		// views are then looked up inside it.
		RelativeLayout title_bar = ((RelativeLayout) findViewById(com.framework.form.R.id.title_bar));
		if(title_bar != null) {
			title = title_bar.findViewById(R.id.tv_header_title);
			return_back =title_bar.findViewById(R.id.ll_title_back);
		}
	}
	
	private void initListener() {
		return_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void initData() {
		// Stored before any switch because every changeFragment call opens its transaction on this
		// manager.
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		if (intent != null) {
			// When the launcher gives no "step" extra, the picker opens at the city step.
			step = intent.getIntExtra("step", BoundHouseActivity.STEP_CITY);
			changeFragment(step, intent);
		}
	}
	
	/**
	 * Copies every selection value from the intent, so an extra the launcher left out becomes null
	 * here, then shows the fragment for the step.
	 */
	private void changeFragment(int step, Intent intent) {
		city = intent.getStringExtra("city");
		cityId = intent.getStringExtra("cityId");
		community = intent.getStringExtra("community");
		projectId = intent.getStringExtra("projectId");
		projectType = intent.getStringExtra("projectType");
		buildingNo = intent.getStringExtra("buildingNo");
		buildId = intent.getStringExtra("buildId");
		unitRoomNo = intent.getStringExtra("unitRoomNo");
		resourceId = intent.getStringExtra("resourceId");
		changeFragment(step);
	}

	// 切换fragment
	public void changeFragment(int step) {
		transaction = fragmentManager.beginTransaction();
		switch (step) {
		case BoundHouseActivity.STEP_CITY:
			title.setText("选择城市");
			if(cityFragment == null) cityFragment = new CityFragment();
			transaction.replace(R.id.content, cityFragment);
			break;
		case BoundHouseActivity.STEP_COMMUNITY:
			title.setText("选择社区");
			if(communityFragment == null) communityFragment = new CommunityFragment();
			transaction.replace(R.id.content, communityFragment);
			break;
		case BoundHouseActivity.STEP_BUILDING_NO:
			title.setText("选择楼栋");
			if(buildingFragment == null) buildingFragment = new BuildingFragment();
			transaction.replace(R.id.content, buildingFragment);
			break;
		case BoundHouseActivity.STEP_UNIT_ROOM_NUMBER:
			title.setText("选择单元和房号");
			if(buildingNoFragment == null) buildingNoFragment = new HouseNoFragment();
			transaction.replace(R.id.content, buildingNoFragment);

			break;
		case BoundHouseActivity.STEP_FINISH:
			break;

		default:
			break;
		}
		transaction.commit();
	}
	
	public void goBack() {
		Intent intent = new Intent();
		// The caller reads this back under the same key, and the step decides which of the
		// following values it displays.
		intent.putExtra(BoundHouseActivity.NOW_STEP, step);
		intent.putExtra("city", city);
		intent.putExtra("cityId", cityId);
		intent.putExtra("community", community);
		intent.putExtra("projectId", projectId);
		intent.putExtra("projectType", projectType);
		intent.putExtra("buildingNo", buildingNo);
		intent.putExtra("buildId", buildId);
		intent.putExtra("unitRoomNo", unitRoomNo);
		intent.putExtra("resourceId", resourceId);
		intent.putExtra("identity", identity);
		// The caller's onActivityResult handles only HOUSE_RESULTCODE, not RESULT_OK.
		setResult(BoundHouseActivity.HOUSE_RESULTCODE, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled. Returning true consumes it, so the default
		// back handling cannot finish the activity without this result; repeated events go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These accessors change exactly the state that goBack returns to the caller.
	 */
	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getUnitRoomNo() {
		return unitRoomNo;
	}

	public void setUnitRoomNo(String unitRoomNo) {
		this.unitRoomNo = unitRoomNo;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
