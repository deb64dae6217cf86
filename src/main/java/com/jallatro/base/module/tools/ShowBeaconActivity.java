/*
 * Scans for beacons with IBeaconOpr and lists each distinct device, keyed by MAC, in a ListView.
 * initDatas creates the operator, sets its timeout to 1000*60*15 and registers mIBeaconCallBack
 * once. The start, stop and clear buttons then drive scanning and the progress bar. Each discovery
 * arrives through the callback, which adds new devices to mBeaconData and calls setAdapter, and
 * BeaconAdapter renders that list. The operator is cleared on destroy.
 */
package com.jallatro.base.module.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.thridparty.ble.callback.IBeaconCallBack;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;
import com.jallatro.base.thridparty.ble.opr.IBeaconOpr;

import java.util.ArrayList;

public class ShowBeaconActivity extends BaseActivity implements
		View.OnClickListener{
	private IBeaconOpr mIBeaconOpr;
	ListView mListView;
	ArrayList<IBeaconInfo> mBeaconData;
	LayoutInflater mLayoutInflater;
	BeaconAdapter mAdapter;
	ProgressBar mBar;
	
	@Override
	protected int bindLayoutId() {
		return R.layout.tools_show_beacon;
	}

	@Override
	protected void initViews(Bundle bundle) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("获取蓝牙信息");
		mListView = (ListView) findViewById(R.id.list);
		mLayoutInflater = LayoutInflater.from(this);
		mBar = (ProgressBar) findViewById(R.id.progress);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.start).setOnClickListener(this);
		findViewById(R.id.stop).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		mBeaconData = new ArrayList<IBeaconInfo>();
		mIBeaconOpr = new IBeaconOpr(this);
		// 1000*60*15 evaluates to 900000.
		mIBeaconOpr.setTimeOut(1000*60*15);
		mIBeaconOpr.setBleUiCallBack(mIBeaconCallBack);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.start) {
			// The null check guards clicks that might arrive before initDatas has created the
			// operator.
			if (mIBeaconOpr!=null&&mIBeaconOpr.isSupportBle()) {
				if(!mIBeaconOpr.isScaning()){
					PermissionUtils.permission(PermissionCode.Group.LOCATION).callback(new PermissionUtils.SimpleCallback() {
						@Override
						public void onGranted() {
							// The progress bar appears only after permission is granted. A denial
							// leaves it hidden, and no scan starts.
							mIBeaconOpr.onStartScan();
							mBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onDenied() {

						}
					}).request();
				}else{
					Toast.makeText(this, "正在搜索...", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "您的手机不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.stop) {
			if (mIBeaconOpr!=null&&mIBeaconOpr.isSupportBle()) {
				if(mIBeaconOpr.isScaning()){
					mIBeaconOpr.onStopScan();
					mBar.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(this, "您的手机不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.clear) {
			// Clear stops a running scan first and empties the list even when BLE is unsupported,
			// so old results never survive a clear.
			if (mIBeaconOpr!=null&&mIBeaconOpr.isSupportBle()) {
				if(mIBeaconOpr.isScaning()){
					mIBeaconOpr.onStopScan();
					mBar.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(this, "您的手机不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
			}
			mBeaconData.clear();
			setAdapter();
		} else {
			// Every view other than start, stop and clear, which in practice is LButton, closes
			// the screen.
			finish();
		}
	}
	
	private final IBeaconCallBack mIBeaconCallBack = new IBeaconCallBack() {
		@Override
		public void onScanTimeOut() {
			mBar.setVisibility(View.GONE);
			Toast.makeText(ShowBeaconActivity.this, "搜索结束", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onErrorStopScan() {
			mBar.setVisibility(View.GONE);
			Toast.makeText(ShowBeaconActivity.this, "搜索结束", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onDiscoverdBle(IBeaconInfo info) {
			if(info!=null){
				// The duplicate check and the add happen as one step under the list's lock. A MAC
				// that is already present returns early, so a second report from the same device
				// is dropped even if its other values changed.
				synchronized (mBeaconData) {
					for(IBeaconInfo data:mBeaconData){
						if(data.mac.equals(info.mac)){
							return;
						}
					}
					mBeaconData.add(info);
					ShowBeaconActivity.this.setAdapter();
				}
			}
		}
	};
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mIBeaconOpr!=null){
			mIBeaconOpr.clear();
		}
	}
	
	/**
	 * The first call creates the adapter and binds it to the list. Later calls only notify it, so
	 * the same adapter always reads the live mBeaconData.
	 */
	private void setAdapter(){
		if(mAdapter==null){
			mAdapter = new BeaconAdapter();
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request,
			IResponse response) {
	}
	
	class BeaconAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(mBeaconData==null){
				return 0;
			}
			return mBeaconData.size();
		}

		@Override
		public IBeaconInfo getItem(int position) {
			if(mBeaconData==null){
				return null;
			}
			return mBeaconData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView. Each row shows
			// the beacon's toString text.
			convertView = mLayoutInflater.inflate(R.layout.tools_show_beacon_item, parent, false);
			IBeaconInfo info = getItem(position);
			TextView temp = (TextView) convertView.findViewById(R.id.info);
			temp.setText(info.toString());
			return convertView;
		}
		
	}

}
