/*
 * Shows a paged, filterable list of devices for the user's organisation, together with total, idle
 * and busy counts. initViews builds the views and binds the adapter to mDatas, initEvents wires
 * the tabs, status filters, search field and pull gestures, and initDatas sends the first list
 * request and the status-count request. Every filter change calls clearPageNewQuery and then
 * requestData, which reads the current UI selection into the flag fields through getQueryCondition
 * before it sends the JSON request. onProcessSuccessResult tells the two responses apart by action
 * id, and setShowContentView ends the gestures and shows or hides the empty view.
 */
package com.jallatro.order.module.device.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.DeviceLedgerAdapter;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceLedgerInfo;
import com.jallatro.order.module.device.model.DeviceStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备台帐
 *
 */
public class DeviceLedgerActivity extends BaseActivity
{
	private Button mBackBtn;
    private LinearLayout mNameCodeLl;
    private TextView mCategoryTv;
    private EditText mSearchNameEt;
    private LinearLayout mAllDeviceLl;
    private LinearLayout mRoomDeviceLl;
    private TextView mAllDeviceTv;
    private TextView mRoomDeviceTv;
    private View mAllDeviceLine;
    private View mRoomDeviceLine;
    private TextView mTotalTv;
    private TextView mIdleTv;
    private TextView mBusyTv;
    private LinearLayout mTotalLl;
    private LinearLayout mIdleLl;
    private LinearLayout mBusyLl;
    private TextView mTotalHintTv;
    private TextView mIdleHintTv;
    private TextView mBusyHintTv;
    private LinearLayout mBottomLl;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ListView mListView;
    private View mEmptyView;
	
	private DeviceLedgerAdapter mAdapter;
	
	/**
	 * The adapter holds this same list instance, so it is only ever changed in place and followed
	 * by notifyDataSetChanged, never reassigned.
	 */
	private List<DeviceLedgerInfo.ResultListInfo> mDatas = new ArrayList<>();
	
	/**
	 * The 1-based page that the next list request asks for. It goes up only after a non-empty page
	 * arrives.
	 */
	private int mPageNo = 1;
	/**
	 * Comes from the paginator of each list response. Pull-up stops once mPageNo exceeds it: with
	 * 3 pages, after pages 1, 2 and 3 have loaded mPageNo is 4, so a fourth pull shows
	 * no-more-data.
	 */
	private int mTotalPages;//总页数
	
	/**
	 * Sent as jfFlag and set only by getQueryCondition from the selected tab.
	 */
	private int mCategoryFlag = 0;//0：全部，1：机房设备
	
	/**
	 * Sent as equipmentTaskStatus: "" for total, "0" for idle, "1" for busy. It is always "" on
	 * the room-device tab.
	 */
	private String mStatusFlag = "";//"":全部

	/**
	 * At most one of this and mSearchCodeFlag carries the typed text; the other is set to ""
	 * according to the category label.
	 */
	private String mSearchNameFlag;

	private String mSearchCodeFlag;

	@Override
	protected int bindLayoutId()
	{
		return R.layout.device_ledger_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mBackBtn = findViewById(R.id.LButton);
		TextView title = findViewById(R.id.title);
        mNameCodeLl = findViewById(R.id.name_code_ll);
        mCategoryTv = findViewById(R.id.category_tv);
        mSearchNameEt = findViewById(R.id.search_name_et);
        mAllDeviceLl = findViewById(R.id.all_device_ll);
        mRoomDeviceLl = findViewById(R.id.room_device_ll);
        mAllDeviceTv = findViewById(R.id.all_device_tv);
        mRoomDeviceTv = findViewById(R.id.room_device_tv);
        mAllDeviceLine = findViewById(R.id.all_device_line);
        mRoomDeviceLine = findViewById(R.id.room_device_line);
        mTotalTv = findViewById(R.id.total_tv);
        mIdleTv = findViewById(R.id.idle_tv);
        mBusyTv = findViewById(R.id.busy_tv);
        mTotalLl = findViewById(R.id.total_ll);
        mIdleLl = findViewById(R.id.idle_ll);
        mBusyLl = findViewById(R.id.busy_ll);
        mTotalHintTv = findViewById(R.id.total_hint_tv);
        mIdleHintTv = findViewById(R.id.idle_hint_tv);
        mBusyHintTv = findViewById(R.id.busy_hint_tv);
        mBottomLl = findViewById(R.id.bottom_ll);
        mPullToRefreshScrollView = findViewById(R.id.refresh_scrollview);
        // The content layout is placed inside the pull-to-refresh ScrollView so that the list and
        // the empty view move with the pull gestures.
        ScrollView scrollView = mPullToRefreshScrollView.getRefreshableView();
        scrollView.setVerticalScrollBarEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.device_ledger_content_layout,null);
        scrollView.addView(view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mListView = view.findViewById(R.id.list_view);

		title.setText("设备列表");
		createLoadingDialog(true, R.string.loading);

		// The adapter gets mDatas itself, so list changes show after notifyDataSetChanged.
		mAdapter = new DeviceLedgerAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);

		// These initial selections make getQueryCondition produce jfFlag 0 and an empty status for
		// the first request.
		mAllDeviceLl.setSelected(true);
		mTotalLl.setSelected(true);
	}

	@Override
	protected void initEvents()
	{
		mBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // 下拉刷新
                mPageNo = 1;
                // No dialog is shown here because the pull header already shows progress. Page 1
                // arriving makes onProcessSuccessResult replace the list.
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // 上拉刷新
                if (mPageNo > mTotalPages)
                {
                    show(R.string.no_more_data);
                    // No request is made in this branch, so the gesture is completed here instead
                    // of in setShowContentView.
                    mPullToRefreshScrollView.onPullUpRefreshComplete();
                }
                else
                {
                    requestData(true);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // No header views are added to the list, so position indexes mDatas directly.
                DeviceOrRoomDetailActivity.start(mDatas.get(position).equipmentInstCode, DeviceOrRoomDetailActivity.EntranceType.DEVICE_LEDGER.getValue());
            }
        });

        mNameCodeLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Choosing name or code only changes the label and the hint and sends no request.
                // getQueryCondition later compares this label text with the same string resources
                // to decide which field the search text fills.
                View view = LayoutInflater.from(DeviceLedgerActivity.this).inflate(R.layout.search_category_ppw,null);
                final PopupWindow popupWindow = new PopupWindow(view, findDimension(R.dimen.x218),findDimension(R.dimen.x222));
                TextView nameTv = view.findViewById(R.id.name_tv);
                TextView codeTv = view.findViewById(R.id.code_tv);
                nameTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mCategoryTv.setText(R.string.category_name);
                        mSearchNameEt.setHint(R.string.input_device_name);
                        popupWindow.dismiss();
                    }
                });
                codeTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mCategoryTv.setText(R.string.category_code);
                        mSearchNameEt.setHint(R.string.input_device_code);
                        popupWindow.dismiss();
                    }
                });
                // A background drawable, outside touch and focus are set together so that a tap
                // outside the popup closes it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                if(!popupWindow.isShowing())
                popupWindow.showAsDropDown(mNameCodeLl, findDimension(R.dimen.x_20), findDimension(R.dimen.x_24));
            }
        });

        mSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The search key resets paging and reloads with the field's current text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    clearPageNewQuery();
                    requestData(true);
                    return true;
                }

                return false;
            }
        });

		mSearchNameEt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only an emptied field triggers a reload, which brings back the unfiltered list.
				// Non-empty text waits for the search key.
				if(TextUtils.isEmpty(s.toString()))
				{
					clearPageNewQuery();
					requestData(true);
	
				}
			}
		});

        mAllDeviceLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap on the tab that is already selected is ignored, so no repeat reload is
                // sent.
                if(mAllDeviceLl.isSelected())
                {
                    return;
                }

                // The status filter row is shown only on the all-devices tab. getQueryCondition
                // ignores the status selection on the room tab.
                mBottomLl.setVisibility(View.VISIBLE);

                mAllDeviceLl.setSelected(true);
                mRoomDeviceLl.setSelected(false);
                mAllDeviceLine.setVisibility(View.VISIBLE);
                mAllDeviceTv.setTextColor(findColor(R.color.theme));
                mRoomDeviceLine.setVisibility(View.INVISIBLE);
                mRoomDeviceTv.setTextColor(findColor(R.color.gray1));

                clearPageNewQuery();
                requestData(true);
            }
        });

        mRoomDeviceLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mRoomDeviceLl.isSelected())
                {
                    return;
                }

                mBottomLl.setVisibility(View.GONE);
                mAllDeviceLl.setSelected(false);
                mRoomDeviceLl.setSelected(true);

                mAllDeviceLine.setVisibility(View.INVISIBLE);
                mAllDeviceTv.setTextColor(findColor(R.color.gray1));
                mRoomDeviceLine.setVisibility(View.VISIBLE);
                mRoomDeviceTv.setTextColor(findColor(R.color.theme));


                clearPageNewQuery();
                requestData(true);
            }
        });

        mTotalLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mTotalLl.isSelected())
                {
                    return;
                }

                // Each status handler selects one filter and clears the other two, so exactly one
                // stays selected, which getQueryCondition's if-chain relies on.
                setTotalDeviceSelected(true);
                setIdleDeviceSelected(false);
                setBusyDeviceSelected(false);

                clearPageNewQuery();
                requestData(true);
            }
        });

        mIdleLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mIdleLl.isSelected())
                {
                    return;
                }

                setTotalDeviceSelected(false);
                setIdleDeviceSelected(true);
                setBusyDeviceSelected(false);

                clearPageNewQuery();
                requestData(true);
            }
        });

        mBusyLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mBusyLl.isSelected())
                {
                    return;
                }

                setTotalDeviceSelected(false);
                setIdleDeviceSelected(false);
                setBusyDeviceSelected(true);

                clearPageNewQuery();
                requestData(true);
            }
        });

	}

	@Override
	protected void initDatas()
	{
		// The list and status-count requests are sent back to back, and their replies are told
		// apart by action id. The counts are fetched only here, not on refresh.
		requestData(true);

		Map<String, String> map = new HashMap<>();
		map.put("code", "queryAllEquipmentTaskStatus");
		map.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());

		processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_STATUS,new Gson().toJson(map));

	}
	
	private void requestData(boolean showDialog)
	{
        // Pull-down passes false, and every filter or search change passes true.
        if (showDialog)
        {
            showLoadingDialog();
        }

		//取editText的值（有两种可能）
		getQueryCondition();

		// The flags are re-read from the UI on every call, so each page request carries the
		// current selection. The map is sent as a JSON string.
		Map<String, String> map = new HashMap<>();
		map.put("code", "queryAllEquipmentListByCondition");
		map.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
        map.put("jfFlag", String.valueOf(mCategoryFlag));
        map.put("equipmentTaskStatus", mStatusFlag);
        map.put("equipmentInstCode", mSearchCodeFlag);
        map.put("equipmentInstName", mSearchNameFlag);
		map.put("pageNo", String.valueOf(mPageNo));
		processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_LEDGER_LIST, new Gson().toJson(map));
	}
	
	@Override
	public void onProcessSuccessResult(IRequest req, IResponse resp)
	{
	    // Both request types dismiss the dialog first, whatever the result code.
	    dismissLoadingDialog();

		// On a non-zero result code the message is shown and the gestures end, while mDatas and
		// mPageNo stay unchanged.
		if (resp.getResultCode() != 0)
		{
			show(resp.getResultDesc());
			setShowContentView();
			return;
		}

        if(req.getActionId() == DeviceSetting.DEVICE_LEDGER_LIST)
        {
            if(resp.getResultData() != null)
            {
                DeviceLedgerInfo deviceLedgerInfo = (DeviceLedgerInfo) resp.getResultData();

                // mTotalPages is refreshed from every list response before its items are merged.
                mTotalPages = deviceLedgerInfo.paginator.totalPages;
                if(deviceLedgerInfo.resultList != null && deviceLedgerInfo.resultList.size() > 0)
                {
                    // Page 1 replaces the list and later pages append to it. An empty later page
                    // leaves both the list and mPageNo as they were; an empty page 1 clears the list.
                    if (mPageNo == 1)//刷新需要清空
                    {
                        mDatas.clear();
                    }
                    // Worked case: a non-empty page 1 clears the list, adds its rows and leaves
                    // mPageNo at 2, so the next pull-up asks for page 2.
                    mPageNo++;

                    mDatas.addAll(deviceLedgerInfo.resultList);
                    mAdapter.notifyDataSetChanged();
                }
                else if (mPageNo == 1)
                {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
            // This runs even when the response has no data, so the refresh gestures always end for
            // list replies.
            setShowContentView();

        }
        else if(req.getActionId() == DeviceSetting.DEVICE_STATUS)
        {
            if(resp.getResultData() != null)
            {
                DeviceStatusInfo deviceStatusInfo = (DeviceStatusInfo) resp.getResultData();
                mTotalTv.setText(deviceStatusInfo.equipmentInstCount);
                mIdleTv.setText(deviceStatusInfo.idleStatusCount);
                mBusyTv.setText(deviceStatusInfo.taskStatusCount);
                // The room tab title is filled from a format string resource with the machine
                // count.
                mRoomDeviceTv.setText(String.format(findString(R.string.device_tab_title2),deviceStatusInfo.totalMachineCount));
            }
        }
	}

	@Override
	public void onProcessFailResult(IRequest req, IResponse resp)
	{
		// After the base class has handled the failure, a failed list request also ends the
		// gestures and updates the empty view. A failed status request changes nothing more here.
		super.onProcessFailResult(req, resp);
		if(req.getActionId() == DeviceSetting.DEVICE_LEDGER_LIST)
        {
            setShowContentView();
        }
	}

	private void getQueryCondition()
	{
        // The trimmed label text decides which field gets the search text. If the label matches
        // neither string, both search flags keep their earlier values.
        if(findString(R.string.category_name).equals(mCategoryTv.getText().toString().trim()))// 设备名称
        {
            mSearchNameFlag = mSearchNameEt.getText().toString().trim();
            mSearchCodeFlag = "";
        }
		else if(findString(R.string.category_code).equals(mCategoryTv.getText().toString().trim()))// 设备编号
        {
            mSearchCodeFlag = mSearchNameEt.getText().toString().trim();
            mSearchNameFlag = "";
        }


        // All-devices maps total, idle and busy to "", "0" and "1". The room tab forces category 1
        // and an empty status.
        if(mAllDeviceLl.isSelected())//全部设备
        {
            mCategoryFlag = 0;
            if(mTotalLl.isSelected())
            {
                mStatusFlag = "";
            }
            else if(mIdleLl.isSelected())
            {
                mStatusFlag = "0";
            }
            else if(mBusyLl.isSelected())
            {
                mStatusFlag = "1";
            }
        }
        else if(mRoomDeviceLl.isSelected())//机房设备
        {
            mCategoryFlag = 1;
            mStatusFlag = "";
        }

	}

	/**
	 * The list is emptied at once so rows from the old filter vanish before the page-1 reply
	 * arrives.
	 */
	private void clearPageNewQuery()
	{
		mPageNo = 1;
		mDatas.clear();
		mAdapter.notifyDataSetChanged();
	}
	
	private void setShowContentView()
	{
        // Both completions are called because this method does not know which gesture, if any,
        // started the request.
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();

        dismissLoadingDialog();

        // With no rows both pull gestures are turned off, so on an empty list only the filters,
        // tabs or search can reload.
        if(mDatas.size() == 0)
        {
            mEmptyView.setVisibility(View.VISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(false);
            mPullToRefreshScrollView.setPullLoadEnabled(false);
        }
        else
        {
            mEmptyView.setVisibility(View.INVISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(true);
            mPullToRefreshScrollView.setPullLoadEnabled(true);
        }
	}

	/**
	 * When selected, the number and hint use the theme colour on the common_bg3 background. When
	 * not selected they use gray2 on white. The idle and busy setters below follow the same
	 * pattern.
	 */
	private void setTotalDeviceSelected(boolean selected)
    {
        mTotalLl.setSelected(selected);
        if(selected)
        {
            mTotalTv.setTextColor(findColor(R.color.theme));
            mTotalHintTv.setTextColor(findColor(R.color.theme));
            mTotalLl.setBackgroundColor(findColor(R.color.common_bg3));
        }
        else
        {
            mTotalTv.setTextColor(findColor(R.color.gray2));
            mTotalHintTv.setTextColor(findColor(R.color.gray2));
            mTotalLl.setBackgroundColor(findColor(R.color.white));
        }
    }

    private void setIdleDeviceSelected(boolean selected)
    {
        mIdleLl.setSelected(selected);
        if(selected)
        {
            mIdleTv.setTextColor(findColor(R.color.theme));
            mIdleHintTv.setTextColor(findColor(R.color.theme));
            mIdleLl.setBackgroundColor(findColor(R.color.common_bg3));
        }
        else
        {
            mIdleTv.setTextColor(findColor(R.color.gray2));
            mIdleHintTv.setTextColor(findColor(R.color.gray2));
            mIdleLl.setBackgroundColor(findColor(R.color.white));
        }
    }

    private void setBusyDeviceSelected(boolean selected)
    {
        mBusyLl.setSelected(selected);
        if(selected)
        {
            mBusyTv.setTextColor(findColor(R.color.theme));
            mBusyHintTv.setTextColor(findColor(R.color.theme));
            mBusyLl.setBackgroundColor(findColor(R.color.common_bg3));
        }
        else
        {
            mBusyTv.setTextColor(findColor(R.color.gray2));
            mBusyHintTv.setTextColor(findColor(R.color.gray2));
            mBusyLl.setBackgroundColor(findColor(R.color.white));
        }
    }

}
