/*
 * Shows the connected Wi-Fi network's name, the phone's IP address, the router's MAC address and
 * the phone's MAC address. A tap on get first checks that Wi-Fi is enabled, then that it is
 * connected, then requests both location permissions. Once they are granted, on Android 8.0 and
 * later with GPS off it shows a dialog pointing to the GPS settings and stops. Otherwise it reads
 * the values through NetworkUtils and writes them into one text view. The listeners are set in
 * initViews, so initEvents and initDatas stay empty.
 */
package com.jallatro.base.module.tools;

import android.Manifest;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.sub.LocationUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.view.dialog.JallatroAlertDialog;

public class ShowWifiInfoActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected int bindLayoutId() {
		return R.layout.tools_show_wifi;
	}

	@Override
	protected void initViews(Bundle bundle) {
		findViewById(R.id.get).setOnClickListener(this);
		findViewById(R.id.LButton).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("获取WIFI信息");
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get) {
			if (!NetworkUtils.isWifiEnable(this)) {
				Toast.makeText(this, "请打开wifi设备", Toast.LENGTH_SHORT).show();
			} else {
				if (NetworkUtils.isWifiAvailable(this)) {
					// Both coarse and fine location are requested together. A denial does nothing,
					// so the info view keeps its previous text.
					PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.SimpleCallback() {
						@Override
						public void onGranted() {
							// VERSION_CODES.O is API 26. From that level the check needs GPS
							// switched on in addition to the permission.
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O&&!LocationUtils.isGpsEnabled()){
								// The dialog cannot be cancelled, so the user must press its
								// button; the positive button opens the GPS settings.
								new JallatroAlertDialog.Builder(ShowWifiInfoActivity.this).title(R.string.tips)
										.content("请打开GPS开关，否则无法获取Wifi信息")
										.rbtn(R.string.go_setting).isCancelable(false)
										.listener(new OnDailogListener() {
											@Override
											public void onPositiveButton() {
												LocationUtils.openGpsSettings();
											}

											@Override
											public void onNegativeButton() {

											}
										}).build().show();
								// Returning here reads nothing on this tap, so the user must tap
								// get again after enabling GPS.
								return;
							}
							WifiInfo info = NetworkUtils.getConnectedWifiInfo(ShowWifiInfoActivity.this);
							String name = info.getSSID();
							// Android returns the SSID wrapped in double quotes when it decodes as
							// UTF-8, so "\"Home\"" becomes Home.
							name = name.replace("\"", "");
							String ipAddress = NetworkUtils.getWifiIpAddress(ShowWifiInfoActivity.this);
							String router = NetworkUtils.getWifiMacAddress(ShowWifiInfoActivity.this);
							String phone = NetworkUtils.getPhoneMacAddress(ShowWifiInfoActivity.this);
							((TextView) findViewById(R.id.info)).setText("Wifi名称:" + name + "\n" + "IP地址:" + ipAddress + "\n路由器物理地址:" + router + "\n手机物理地址:" + phone);
						}

						@Override
						public void onDenied() {

						}
					}).request();
				} else {
					((TextView) findViewById(R.id.info)).setText("未成功连上wifi");
				}
			}
		} else {
			// Any view other than get, which here means LButton, closes the screen.
			finish();
		}
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request,
			IResponse response) {
	}

}
