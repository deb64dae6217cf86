/*
 * Lets the user search for a house by room number and returns the choice to the caller. Each
 * non-empty edit sends a GET_HOUSE_LIST request. Replies that no longer match the text currently
 * typed are dropped. A tapped row returns its id and name, while the search button returns either
 * the typed text alone or the previous selection when the text is unchanged.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.HouseAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderSreeningEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工单中搜索房屋
 */
public class SearchHouseForOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final int SEARCH_HOUSE = 0x00008742;

	private EditText mContentEt;
	private ImageView mClearIv;
	private ListView mListView;
	private HouseAdapter mAdapter;
	private List<OrderSreeningEntity> mHouseData;
	/**
	 * The previous room text and house id passed in by the caller; they let the search button
	 * return the earlier selection unchanged.
	 */
	private String mLastContent, mLastHouseId, mOrganId;

	@Override
	protected int getSystemBarColor() {
		return R.color.white;
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.order_search_house_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mContentEt = (EditText) findViewById(R.id.content_et);
		mClearIv = (ImageView) findViewById(R.id.clear_iv);
		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(this);
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.search_tv).setOnClickListener(this);
		mClearIv.setOnClickListener(this);
		mContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty change fires a request, so several can be in flight;
				// onProcessSuccessResult discards those that are out of date.
				String roomNo = s.toString();
				mClearIv.setVisibility(TextUtils.isEmpty(roomNo) ? View.GONE : View.VISIBLE);
				if (!TextUtils.isEmpty(roomNo)) {
					// 查询房屋
					searchRoomNoList();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// The adapter is bound to this same list instance, which is later cleared and refilled in
		// place rather than replaced.
		mHouseData = new ArrayList<>();
		mAdapter = new HouseAdapter(this, mHouseData);
		mListView.setAdapter(mAdapter);
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			return;
		}
		mOrganId = bundle.getString("extra_data1");
		mLastContent = bundle.getString("extra_data2");
		mLastHouseId = bundle.getString("extra_data3");
		if (!TextUtils.isEmpty(mLastContent)) {
			// Pre-fills the previous text with the cursor at its end; if the TextWatcher is
			// already registered, this also starts a search.
			mContentEt.setText(mLastContent);
			mContentEt.setSelection(mLastContent.length());
		}
	}

	private void searchRoomNoList() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("organId", mOrganId);
		// The room number is kept in the request map so the reply can be matched against the
		// current input.
		map.put("roomNo", mContentEt.getText().toString());
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.GET_HOUSE_LIST, map);
	}

	@Override
	public void onClick(View v) {
		if (R.id.LButton == v.getId()) {
			finish();
		} else if (R.id.search_tv == v.getId()) {
			Intent intent = new Intent();
			String lastNo = mContentEt.getText().toString();
			// The earlier house is returned only when a previous text and id both exist and the
			// text is unchanged. For example, with previous text "3-101" and id "h9", submitting
			// "3-101" returns extra_data2 to extra_data4, while submitting "3-102" returns only
			// extra_data1 with the typed text.
			if (TextUtils.isEmpty(mLastContent) || TextUtils.isEmpty(mLastHouseId) || !mLastContent.equals(lastNo)) {
				intent.putExtra("extra_data1", mContentEt.getText().toString()); // 房屋号
			} else {
				intent.putExtra("extra_data2", mLastHouseId); // 房屋ID
				intent.putExtra("extra_data3", mLastContent); // 房屋名
				intent.putExtra("extra_data4", mLastContent); // 房屋号
			}
			setResult(RESULT_OK, intent);
			finish();
		} else if (R.id.clear_iv == v.getId()) {
			mContentEt.setText(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes mHouseData directly, the same list the adapter shows.
		OrderSreeningEntity orderSreeningEntity = mHouseData.get(position);
		intent.putExtra("extra_data2", orderSreeningEntity.id); // 房屋ID
		intent.putExtra("extra_data3", orderSreeningEntity.name); // 房屋名
		intent.putExtra("extra_data4", mContentEt.getText().toString()); // 房屋号
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		if (request.getActionId() == OrderRequestSetting.GET_HOUSE_LIST) {
			if (response.getResultCode() == 0) {
				// The request data is the HashMap built in searchRoomNoList. For example, if "1"
				// and then "12" are typed, a late reply for "1" has roomNo "1" and is ignored.
				HashMap<String, Object> map = (HashMap<String, Object>) request.getRequestData();
				String sRoomNo = (String) map.get("roomNo");
				// 忽略与当前输入不一致的过期结果
				if (!mContentEt.getText().toString().equals(sRoomNo)) {
					return;
				}
				List<OrderSreeningEntity> rooms = (ArrayList<OrderSreeningEntity>) response.getResultData();
				// The list is emptied even when no rooms come back, so an unmatched search clears
				// earlier results.
				mHouseData.clear();
				if (rooms != null && rooms.size() > 0) {
					mHouseData.addAll(rooms);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				show(response.getResultDesc());
			}
		}
	}
}
