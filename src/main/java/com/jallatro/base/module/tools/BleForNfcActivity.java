/*
 * Scans for a Bluetooth LE NFC reader through BleForNfcOpr, then shows every tag reading it
 * reports, one per line, plus the reader's battery level. connect() runs a chain of checks: BLE
 * supported, adapter enabled, no scan running, not already connected. Only then does it ask for
 * location permission, register mNfcToBleCallBack and start the scan. From there the callback
 * drives the loading dialog and the text views. Polling runs only while connected and the screen
 * is resumed, and the operator is cleared when the activity is destroyed.
 */
package com.jallatro.base.module.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.thridparty.ble.callback.NfcToBleCallBack;
import com.jallatro.base.thridparty.ble.opr.BleForNfcOpr;

public class BleForNfcActivity extends BaseActivity implements
		View.OnClickListener{
	private BleForNfcOpr mBleForNfcOpr;
	private TextView mContent;
	private TextView mPower;
	/**
	 * Holds every tag line received since the last lost connection; onLostBle empties it.
	 */
	private StringBuffer mContentBuffer;
	
	@Override
	protected int bindLayoutId() {
		return R.layout.tools_ble_for_nfc;
	}

	@Override
	protected void initViews(Bundle bundle) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("获取NFC标签内容");
		mContent = (TextView) findViewById(R.id.content);
		mPower = (TextView) findViewById(R.id.power);
		// Only created here; connect shows it once permission is granted, and the scan, error and
		// connection callbacks dismiss it.
		this.createLoadingDialog(true, R.string.searching);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		mContentBuffer = new StringBuffer();
		mBleForNfcOpr = new BleForNfcOpr(this);
	}

	/**
	 * Each failed check shows a message or asks to enable Bluetooth and returns without scanning,
	 * so the user must call connect again after turning Bluetooth on.
	 */
	public void connect(View view){
		if(mBleForNfcOpr.isSupportBle()){
			if (mBleForNfcOpr.isBleEnable()){
				if(!mBleForNfcOpr.isScaning()){
					if(!mBleForNfcOpr.isConnected()){
						PermissionUtils.permission(PermissionCode.Group.LOCATION).callback(new PermissionUtils.SimpleCallback() {
							@Override
							public void onGranted() {
								// A denied permission does nothing, so the dialog never appears
								// and no scan starts.
								showLoadingDialog();
								// The callback is set just before scanning so that every scan
								// event, including a timeout, reaches this screen.
								mBleForNfcOpr.setBleUiCallBack(mNfcToBleCallBack);
								mBleForNfcOpr.onStartScan();
							}

							@Override
							public void onDenied() {

							}
						}).request();
					}else{
						show(R.string.ble_has_connected);
					}
				}else{
					show(R.string.ble_is_scaning);
				}
			}else{
				mBleForNfcOpr.setBleEnable(true);
			}
		}else{
			show(R.string.ble_not_support);
		}
	}
	
	public void disconnect(View view){
		mBleForNfcOpr.disconnect();
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			finish();
		}
	}
	
	/**
	 * Updates views directly, which assumes BleForNfcOpr delivers these events on the UI thread.
	 */
	private final NfcToBleCallBack mNfcToBleCallBack = new NfcToBleCallBack() {
		@Override
		public void onScanTimeOut() {
			show(R.string.ble_scan_time_out);
			dismissLoadingDialog();
		}

		@Override
		public void onScanNfcInfo(String info) {
			// The whole buffer is shown again after each append, so reads "A" then "B" display
			// "A\nB\n".
			mContentBuffer.append(info).append("\n");
			mContent.setText(mContentBuffer);
		}

		@Override
		public void onLostBle(String name,String address){
			show(R.string.ble_has_disconnected);
			// Emptying the buffer means the next connection starts with a blank list rather than
			// old readings.
			mContentBuffer.delete(0, mContentBuffer.length());
			dismissLoadingDialog();
			mContent.setText("");
		}

		@Override
		public void onErrorStopScan() {
			dismissLoadingDialog();
		}

		@Override
		public void onError(String name) {
			show(name);
			dismissLoadingDialog();
			mContent.setText("");
		}

		@Override
		public void onConnectedBLe(String name, String address) {
			show(R.string.ble_has_connected);
			dismissLoadingDialog();
			mContent.setText("");
		}

		@Override
		public void getBatteryLevel(int level) {
			// The level is shown as is with a percent sign, e.g. 80 becomes "80%".
			mPower.setText(level+"%");
		}
		
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Polling is tied to visibility, and the isConnected check skips it before any connection
		// exists.
		if(mBleForNfcOpr.isConnected()){
			mBleForNfcOpr.startPolling();//侦听
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mBleForNfcOpr.isConnected()){
			mBleForNfcOpr.stopPolling();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request,
			IResponse response) {
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		mBleForNfcOpr.clear();
	}

}
