/*
 * Shows a paged history of records for one device, of the kind named by the type extra. The device
 * code and type arrive as "extra_data1" and "extra_data2". initDatas sends no request itself; the
 * first load comes through doPullRefreshing and the pull-down listener. getReuqest asks for page
 * mPageNo, 10 rows at a time. The success handler appends rows and advances the page, and both
 * callbacks attach the empty view and end the refresh. Tapping a row opens DeviceModelActivity
 * with that record's id.
 */
package com.jallatro.order.module.device.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.PatrolReportRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolRecordListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mListView;
    /**
     * Built only in initDatas when extras exist; the adapter shows this same instance.
     */
    private ArrayList<PatrolReportRecordInfo> mPatrolRecordData;
    private PullToRefreshListView mPullToRefreshListView;
    private PatrolAdapter mPatrolAdapter;
    /**
     * From "extra_data1", and sent as equipmentInstCode.
     */
    private String mEquipmentInstCode;
    /**
     * From "extra_data2". It picks the title and is sent as dtType.
     */
    private String mType;
    /**
     * Next page to ask for; it moves forward only when a page returns rows.
     */
    private int mPageNo = 1;
    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_refresh_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setBackgroundResource(R.color.common_bg);
        mListView.setDivider(findDrawable(R.color.common_line));
        // A one-pixel divider between rows.
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);// 隐藏滑动条
        mListView.setCacheColorHint(findColor(R.color.transparent));//防止滑动闪动
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNo = 1;
                getReuqest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReuqest();
            }
        });
    }

    @Override
    protected void initDatas() {
        if (getIntent().getExtras() != null) {
            mEquipmentInstCode = getIntent().getExtras().getString("extra_data1");
            mType = getIntent().getExtras().getString("extra_data2");
            mPatrolRecordData = new ArrayList<>();
            mPatrolAdapter = new PatrolAdapter(this,mPatrolRecordData, R.layout.device_patrol_item);
            mListView.setAdapter(mPatrolAdapter);
            // The title comes from matching mType against the XUNJIAN, BAOYANG and CHAOBIAO
            // values; with no match the layout's own title stays.
            if (DeviceProcessor.DeviceInfoType.XUNJIAN.getValue().equals(mType)) {
                ((TextView) findViewById(R.id.title)).setText(R.string.device_patrol_record);
            } else if (DeviceProcessor.DeviceInfoType.BAOYANG.getValue().equals(mType)) {
                ((TextView) findViewById(R.id.title)).setText(R.string.device_baoyang_record);
            } else if (DeviceProcessor.DeviceInfoType.CHAOBIAO.getValue().equals(mType)) {
                ((TextView) findViewById(R.id.title)).setText(R.string.device_chaobiao_record);
            }
        }
        // Starts the first load through the refresh view after a 50 ms delay instead of calling
        // getReuqest directly.
        mPullToRefreshListView.doPullRefreshing(true, 50L);
    }

    /**
     * Builds the page request for this device and type, sends it as one "requestJson" field under
     * action PATROL_RECORD_LIST, and lets the process callbacks handle the reply. A JSON error is
     * only printed.
     */
    protected void getReuqest(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "getEquipmentHisDtInst");
            jsonObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            jsonObject.put("equipmentInstCode",mEquipmentInstCode);
            jsonObject.put("dtType",mType);
            jsonObject.put("pageLength", 10);
            jsonObject.put("pageNo", mPageNo);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("requestJson", jsonObject.toString());
            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.PATROL_RECORD_LIST, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this listener, so any click here closes
        // the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps past the end of the list are ignored. The record's int id is passed as a string,
        // along with a fixed "from_patrol_record_list" marker.
        if (mPatrolRecordData != null && mPatrolRecordData.size() > position) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data1", Integer.toString(mPatrolRecordData.get(position).id));
            bundle.putString("extra_data2", "from_patrol_record_list");
            startActivity(DeviceModelActivity.class, bundle);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The action id is not checked, since this screen sends only one kind of request.
        if (response.getResultCode() == 0 && response.getResultData() != null) {
            ArrayList<PatrolReportRecordInfo> listData = (ArrayList<PatrolReportRecordInfo>) response.getResultData();
            if (listData != null && listData.size() > 0) {
                // Old rows are cleared only when page 1 comes back with rows; an empty page 1
                // keeps what was shown.
                if (mPageNo == 1) {
                    mPatrolRecordData.clear();
                }
                // For example, after a pull-down mPageNo is 1; a reply with 10 rows clears the
                // list, adds them and sets mPageNo to 2, so the next pull-up asks for page 2.
                mPageNo++;
                mPatrolRecordData.addAll(listData);
                mPatrolAdapter.notifyDataSetChanged();
            }
        }
        // The empty view is attached only after the first reply, so it does not flash before any
        // data has loaded.
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(findViewById(R.id.normal_empty));
        }
        // Both directions are ended whichever pull started the request.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(findViewById(R.id.normal_empty));
        }
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
    }

    /**
     * Fills each row with the record's date part and user name.
     */
    class PatrolAdapter extends CommonAdapter<PatrolReportRecordInfo> {

        public PatrolAdapter(Context context, List<PatrolReportRecordInfo> datas, int mLayoutId) {
            super(context, datas, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, PatrolReportRecordInfo mo, int position) {
            String str = mo.dateTime;
            // Only the part before the first space is shown, and a value without a space is shown
            // whole. An empty time clears the time view.
            if (!TextUtils.isEmpty(mo.dateTime)) {
                // A value that starts with a space yields an empty first piece, so the time view
                // shows nothing.
                String strArr[] = str.split(" ");
                holder.setText(R.id.time,strArr[0]);
            } else {
                holder.setText(R.id.time, "");
            }
            holder.setText(R.id.desc,mo.userName);
        }
    }
}
