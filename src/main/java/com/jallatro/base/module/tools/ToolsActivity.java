/*
 * Menu of operations tools. Each button opens one tool screen by an explicit Intent: Wi-Fi info,
 * beacon scan, location demo, phone codes or NFC over BLE. start() opens this screen through an
 * ARouter path instead of an Intent. In debug builds an H5 test section is shown with a prefilled
 * URL, and its button opens WebHtmlActivity on whatever URL the field holds.
 */
package com.jallatro.base.module.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.thridparty.location.BaseMapDemoActivity;

public class ToolsActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Needs no Context because navigation goes through ARouter by path string.
	 */
	public static void start() {
		ARouter.getInstance()
				.build("/base/tools/activity/tools")
				.navigation();
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.tools_main;
	}

	@Override
	protected void initViews(Bundle bundle) {
		// The H5 section is revealed only in debug builds. The testH5JS listener is still set in
		// every build, so only the hidden layout keeps it out of reach in release.
		if(FrameworkInitializer.isDebug()) {
			findViewById(R.id.testH5Layout).setVisibility(View.VISIBLE);
			((EditText)findViewById(R.id.url)).setText("http://203.0.113.11:10080/h5/third-party-hybrid/");
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("运营小工具");
	}
	

	@Override
	protected void initEvents() {
		findViewById(R.id.getWifi).setOnClickListener(this);
		findViewById(R.id.getBean).setOnClickListener(this);
		findViewById(R.id.getLocationInfo).setOnClickListener(this);
		findViewById(R.id.getSmsCode).setOnClickListener(this);
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.getNfcInfo).setOnClickListener(this);
		findViewById(R.id.testH5JS).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on every click, and only its target class is set.
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.getWifi) {
			intent.setClass(this, ShowWifiInfoActivity.class);
			startActivity(intent);
		} else if (id == R.id.getBean) {
			intent.setClass(this, ShowBeaconActivity.class);
			startActivity(intent);
		} else if (id == R.id.getLocationInfo) {
			intent.setClass(this, BaseMapDemoActivity.class);
			startActivity(intent);
		} else if (id == R.id.getSmsCode) {
			intent.setClass(this, ShowTelCaptchasActivity.class);
			startActivity(intent);
		} else if (id == R.id.getNfcInfo) {
			intent.setClass(this, BleForNfcActivity.class);
			startActivity(intent);
		} else if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.testH5JS){
			// An empty field shows a message instead of opening the page. A non-empty URL is
			// passed as both arguments to WebHtmlActivity.navigation.
			String url = ((EditText)findViewById(R.id.url)).getText().toString();
			if(!TextUtils.isEmpty(url)) {
				WebHtmlActivity.navigation(this,url,url);
			}else{
				show("地址为空");
			}
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request,
			IResponse response) {
	}

}
