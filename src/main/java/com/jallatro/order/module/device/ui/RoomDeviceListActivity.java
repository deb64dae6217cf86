/*
 * Shows a pull-to-refresh, paged list of the devices for one equipment instance, whose id start()
 * passes in as an Intent extra. The first load and both pull gestures go through requestData,
 * which sends the id, the community id and the page counter to DeviceProcessor. The response
 * listener fills mDatas, the list that also backs the adapter. setShowContentView then closes the
 * loading and refresh indicators and switches between the list and the empty view. Tapping a row
 * opens DeviceOrRoomDetailActivity for that row's device code.
 */
package com.jallatro.order.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.RoomDeviceAdapter;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.RoomDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源下单个房源的设备列表
 */
public class RoomDeviceListActivity extends BaseActivity {

    private Button mBackBtn;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private RoomDeviceAdapter mAdapter;
    /**
     * The adapter is given this same list object, so the response listener changes it in place and
     * then calls notifyDataSetChanged. The item click listener also reads from it by row position.
     */
    private List<RoomDeviceInfo.Resultinfo> mDatas = new ArrayList<>();
    private View mEmptyView;
    /**
     * Page counter sent as pageNo, counted from 0. The first load and a pull-down both send 0, and
     * it only advances after a non-empty page, so an empty or failed response makes the next
     * pull-up ask for the same page again.
     */
    private int mPageNo = 0;

    /**
     * requestData reads the id back from the "equipmentInstId" extra on every request, so this key
     * has to match the one used there.
     */
    public static void start(Context context, String equipmentInstId) {
        Intent intent = new Intent(context, RoomDeviceListActivity.class);
        intent.putExtra("equipmentInstId", equipmentInstId);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.room_device_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.title);
        mBackBtn = (Button) findViewById(R.id.LButton);
        mEmptyView = findViewById(R.id.normal_empty);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mAdapter = new RoomDeviceAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        title.setText(R.string.device_info);

        // Prepares the loading dialog that requestData shows and setShowContentView dismisses.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped row's equipmentInstCode and the SCAN
                // entrance type.
                DeviceOrRoomDetailActivity.start(mDatas.get(position).equipmentInstCode, DeviceOrRoomDetailActivity.EntranceType.SCAN.getValue());
            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the counter to 0 makes the next successful response replace the list
                // rather than add to it.
                mPageNo = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is not changed here, because the last non-empty response already
                // moved it to the next page.
                requestData();
            }
        });
    }

    @Override
    protected void initDatas() {
        requestData();
    }

    private void requestData() {
        // The extra is read again on every call, so a refresh always asks for the same equipment
        // instance.
        String equipmentInstId = getIntent().getStringExtra("equipmentInstId");
        Map<String, String> params = new HashMap<>();
        params.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
        params.put("equipmentInstId", equipmentInstId);
        params.put("code", "queryEquipmentInstByMachineId");
        params.put("pageNo", Integer.toString(mPageNo));
        // Gson turns the map into a flat JSON object whose values are all strings, so page 2 is
        // sent as "2".
        String jsonData = new Gson().toJson(params);

        showLoadingDialog();
        RequestBuilder.factory(this)
                .processor(DeviceProcessor.class)
                .action(DeviceSetting.ROOM_DEVICE_LIST)
                .data(jsonData)
                .listener(new ResponseListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        // Only a result code of 0 with data counts as a result. Any other outcome
                        // leaves the list as it was, but the screen state is still updated below.
                        if (response.getResultCode() == 0 && response.getResultData() != null) {
                            List<RoomDeviceInfo.Resultinfo> datas = ((RoomDeviceInfo) response.getResultData()).result;
                            if (datas != null && datas.size() > 0) {
                                // When the page counter is 0, the new rows replace the list; any
                                // other value appends them.
                                if (mPageNo == 0) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                                // Worked example: page 0 returns rows, so the counter becomes 1.
                                // The next pull-up then sends pageNo "1".
                                mPageNo++;
                            }
                        }
                        // This runs whether or not rows came back, so the dialog and the refresh
                        // indicators are closed on every success callback.
                        setShowContentView();
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        setShowContentView();
                        // Shows the server's description of the failure after the indicators have
                        // been reset.
                        show(response.getResultDesc());
                    }
                })
                .startNet();

    }

    /**
     * Ends both refresh states and then chooses the view from the list size. With zero rows the
     * empty view is shown and both pull gestures are turned off, so an empty first load cannot be
     * retried by pulling. Any rows turn both gestures back on.
     */
    private void setShowContentView() {
        dismissLoadingDialog();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mPullToRefreshListView.onPullDownRefreshComplete();
        if (mDatas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setPullRefreshEnabled(false);
            mPullToRefreshListView.setPullLoadEnabled(false);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mPullToRefreshListView.setPullRefreshEnabled(true);
            mPullToRefreshListView.setPullLoadEnabled(true);
        }
    }

    /**
     * Left empty because this screen handles its responses in the listener passed to
     * RequestBuilder.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}
