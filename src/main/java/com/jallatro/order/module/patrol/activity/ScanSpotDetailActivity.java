/*
 * Shows the base details of a patrol spot found from a scanned code, then lets the user page
 * through that spot's patrol history. initDatas reads the scanned value from the launch extras and
 * sends GET_PATROL_SPOT_BASE_INFO. When that succeeds, onProcessSuccessResult fills the form
 * views, stores mSpotId and mOrganId, and only then asks for the first history page. Each later
 * pull-up asks for the next page with the same ids; the rows are appended to mHistoryDatas and
 * mPageNo moves on. The title's right button and the history rows open other screens using ids
 * taken from these responses.
 */
package com.jallatro.order.module.patrol.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.form.view.InputFormView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.adapter.PatrolHistoryAdapter;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;
import com.jallatro.order.module.patrol.model.ScanPatrolHistoryInfo;
import com.jallatro.order.module.patrol.model.ScanPatrolSpotDetail;
import com.jallatro.order.module.patrol.view.ShowRequestDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanSpotDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private PullToRefreshScrollView mPullToRefreshSc;
    private ListView mHistoryLv;
    private PatrolHistoryAdapter mPatrolHistoryAdapter;
    private ArrayList<ScanPatrolHistoryInfo> mHistoryDatas;
    /**
     * Sent as pageNo and starts at 1. It only grows after a page comes back with rows, so an empty
     * page is asked for again on the next pull.
     */
    private int mPageNo = 1;
    /**
     * Both ids stay null until the base-info response sets them. The history request and the
     * report-history button depend on them.
     */
    private String mSpotId;
    private String mOrganId;
    //巡查点信息输入项
    private InputFormView mSpotNameIfv;
    private InputFormView mSpotPositionIfv;
    private InputFormView mSpotCodeIfv;
    private InputFormView mSpotOrganIfv;
    //标准
    private TextView mRequestTv;

    /**
     * The value of type picks the request key in initDatas: 0 sends data as spotCode and any other
     * value sends it as macId. SearchPatrolDetailActivity passes 0 for QR results and 1 for NFC
     * results.
     */
    public static void start(Context context, String data,int type) {
        ARouter.getInstance()
                .build("/order/patrol/activity/scan_spot_report_detail")
                .withString("extra_data1", data)
                .withInt("extra_data2", type)
                .navigation(context);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.patrol_scan_spot_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.patrol_spot_detail);
        Button rightButton = (Button) findViewById(R.id.RButton);
        rightButton.setText(R.string.patrol_report_history_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        mSpotNameIfv = (InputFormView) findViewById(R.id.spot_name_ifv);
        mSpotPositionIfv = (InputFormView) findViewById(R.id.spot_position_ifv);
        mSpotCodeIfv = (InputFormView) findViewById(R.id.spot_code_ifv);
        mSpotOrganIfv = (InputFormView) findViewById(R.id.spot_organ_ifv);
        mRequestTv = (TextView) findViewById(R.id.patrol_request);

        // A View can have only one parent, so the list layout is removed from the wrapper before
        // it is added to the inner ScrollView. Doing it in this order lets pull-up loading act on
        // the scrolled content.
        mPullToRefreshSc = (PullToRefreshScrollView) findViewById(R.id.refresh_sc);
        View listLayout = findViewById(R.id.content_ll);
        mPullToRefreshSc.removeView(listLayout);
        mPullToRefreshSc.getRefreshableView().addView(listLayout);

        mHistoryLv = (ListView) listLayout.findViewById(R.id.list);
        mHistoryLv.setBackgroundResource(R.color.white);

        // Only pull-up loading is on; the pull-down callback in initEvents is empty.
        mPullToRefreshSc.setPullRefreshEnabled(false);
        mPullToRefreshSc.setPullLoadEnabled(true);

        findViewById(R.id.empty_img).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.emptytxt)).setText(R.string.data_null2);
        // The dialog is only created here; initDatas shows it once a request is about to be sent.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mRequestTv.setOnClickListener(this);
        mHistoryLv.setOnItemClickListener(this);
        mPullToRefreshSc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestPatrolHistory();
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String scanResult = null;
        int tpye = 0;
        // "result_data" is checked first. When it is present tpye stays 0, so the value is sent as
        // spotCode. Launches through start carry the value and type in extra_data1 and
        // extra_data2.
        if (bundle.containsKey("result_data")) {
            scanResult = bundle.getString("result_data");
        } else if (bundle.containsKey("extra_data1")) {
            scanResult = bundle.getString("extra_data1");
            tpye = bundle.getInt("extra_data2");
        }
        // With no scanned value, the method returns before mHistoryDatas is created and before any
        // request is sent.
        if (TextUtils.isEmpty(scanResult)) {
            return;
        }
        // Created here because the history branch of onProcessSuccessResult appends to this list
        // and the adapter is bound to this same instance.
        mHistoryDatas = new ArrayList<ScanPatrolHistoryInfo>();
        showLoadingDialog();
        HashMap<String, String> actionArgs = new HashMap<String, String>();
        if (tpye == 0) {
            actionArgs.put("spotCode", scanResult);
        } else {
            actionArgs.put("macId", scanResult);
        }
        // The user's job community id is used only for this lookup. History queries use the
        // organId returned in the response.
        actionArgs.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
        super.processNetAction(PatrolProcessor.getInstance(),
                PatrolRequestSetting.GET_PATROL_SPOT_BASE_INFO, actionArgs);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.LButton == id) {
            finish();
        } else if (R.id.RButton == id) {
            // Both ids come from the base-info response, so taps before it arrives do nothing.
            if (TextUtils.isEmpty(mSpotId)) {
                return;
            }
            if (TextUtils.isEmpty(mOrganId)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("extra_data1",mSpotId);
            bundle.putString("extra_data2",mOrganId);
            startActivity(ScanSpotReportListActivity.class, bundle);
        } else if (R.id.patrol_request == id) {
            // The tags are set when base info arrives: the plain tag holds inspectCriteriasArr and
            // the keyed tag holds standardPic. Both are null before that response.
            ArrayList urlList = (ArrayList) v.getTag();
            String describe = (String) v.getTag(R.id.patrol_request);
            new ShowRequestDialog(this, urlList, describe,
                    getString(R.string.ok), true).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so it matches mHistoryDatas at that position. Only
        // spotInstId is copied into a fresh PatrolSpotItem; its other fields keep their defaults.
        ScanPatrolHistoryInfo scanPatrolHistoryInfo = (ScanPatrolHistoryInfo) parent.getAdapter().getItem(position);
        if (scanPatrolHistoryInfo != null) {
            Bundle bundle = new Bundle();
            PatrolSpotItem spotItem = new PatrolSpotItem();
            spotItem.spotInstId = scanPatrolHistoryInfo.spotInstId;
            bundle.putSerializable("extra_data1",spotItem);
            bundle.putString("extra_data2",scanPatrolHistoryInfo.organId);
            bundle.putBoolean("extra_data3",false);
            bundle.putInt("extra_data4",2);
            startActivity(PatrolTemplateActivity.class, bundle);
        }
    }
    /**
     * The page size is fixed at 20 and the current mPageNo is sent. For example, after two pages
     * with rows mPageNo is 3.
     */
    private void requestPatrolHistory(){
        HashMap<String, String> actionArgs = new HashMap<String, String>();
        actionArgs.put("spotId",mSpotId);
        actionArgs.put("organId",mOrganId);
        actionArgs.put("pageNo",Integer.toString(mPageNo));
        actionArgs.put("pageLength","20");
        super.processNetAction(PatrolProcessor.getInstance(),
                PatrolRequestSetting.GET_PATROL_SPOT_HISTORY_LIST, actionArgs);
    }
    /**
     * The first call binds a new adapter to mHistoryDatas. Later calls only notify it, because
     * rows are added to that same list in place.
     */
    private void updateAdapter(){
        if (mPatrolHistoryAdapter == null) {
            mPatrolHistoryAdapter = new PatrolHistoryAdapter(this, mHistoryDatas);
            mHistoryLv.setAdapter(mPatrolHistoryAdapter);
        } else {
            mPatrolHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A result code of 0 counts as success. Any other code closes the dialog and shows the
        // server's description.
        if (response.getResultCode() == 0) {
            if (PatrolRequestSetting.GET_PATROL_SPOT_BASE_INFO == request.getActionId()) {
                ScanPatrolSpotDetail scanPatrolSpotDetail = (ScanPatrolSpotDetail) response.getResultData();
                if (scanPatrolSpotDetail != null) {
                    mSpotNameIfv.updateContentTvTxtValue(scanPatrolSpotDetail.spotName,null);
                    mSpotPositionIfv.updateContentTvTxtValue(scanPatrolSpotDetail.positionName,null);
                    mSpotCodeIfv.updateContentTvTxtValue(scanPatrolSpotDetail.spotCode,null);
                    mSpotOrganIfv.updateContentTvTxtValue(scanPatrolSpotDetail.organName,null);
                    mRequestTv.setTag(scanPatrolSpotDetail.inspectCriteriasArr);
                    mRequestTv.setTag(R.id.patrol_request, scanPatrolSpotDetail.standardPic);
                    mSpotId = scanPatrolSpotDetail.spotId;
                    mOrganId = scanPatrolSpotDetail.organId;
                    // The loading dialog stays open across this chained request. It is closed when
                    // the history response arrives.
                    requestPatrolHistory();
                } else {
                    dismissLoadingDialog();
                }
                return;
            }else if(PatrolRequestSetting.GET_PATROL_SPOT_HISTORY_LIST == request.getActionId()){
                dismissLoadingDialog();
                ArrayList<ScanPatrolHistoryInfo> dataList = (ArrayList<ScanPatrolHistoryInfo>)response.getResultData();
                // An empty or null page leaves mPageNo as it is. For example, page 1 with 20 rows
                // sets it to 2; if page 2 then comes back empty, it stays 2.
                if(dataList!= null && dataList.size() >0){
                    mHistoryDatas.addAll(dataList);
                    mPageNo++;
                }
                updateAdapter();
            }
        }else{
            dismissLoadingDialog();
            show(response.getResultDesc());
        }
        // Runs for every history response, whatever its result code. It ends the pull-up animation
        // and attaches the empty view only once, so the empty text cannot appear before history
        // has loaded.
        if(PatrolRequestSetting.GET_PATROL_SPOT_HISTORY_LIST == request.getActionId()) {
            mPullToRefreshSc.onPullUpRefreshComplete();
            if(mHistoryLv.getEmptyView() == null){
                mHistoryLv.setEmptyView(findViewById(R.id.list_empty));
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        if(PatrolRequestSetting.GET_PATROL_SPOT_HISTORY_LIST == request.getActionId()) {
            mPullToRefreshSc.onPullUpRefreshComplete();
            if(mHistoryLv.getEmptyView() == null){
                mHistoryLv.setEmptyView(findViewById(R.id.list_empty));
            }
        }
    }
}
