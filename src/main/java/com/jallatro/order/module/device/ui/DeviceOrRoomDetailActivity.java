/*
 * Shows the details of one device or room. The details come either from a DeviceInfo passed in the
 * extras or from an equipment code that is looked up over the network. Once the info is present,
 * showFragment reveals the content and inserts a room or device detail fragment. The report
 * button, the meter-reading button and grid entries 0–4 then open further screens using the loaded
 * info's code, and each of them does nothing until mDeviceInfo is set. The organ id comes from the
 * extras or falls back to the user's stored community id. It is sent with the detail request and
 * with the template request.
 */
package com.jallatro.order.module.device.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.framework.router.launcher.ARouter;
import com.google.gson.Gson;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.DeviceOperateAdapter;
import com.jallatro.order.module.device.fragment.ScanDeviceDetailFragment;
import com.jallatro.order.module.device.fragment.ScanRoomDetailFragment;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.model.DeviceOperateInfo;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderTypes;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.util.OrderOperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备/房间详情页（扫码和设备台账都跳这里）
 */
public class DeviceOrRoomDetailActivity extends BaseFragmentActivity {
    /**
     * Extra key for the organ id. initDatas reads it as a String, and if it is absent or empty the
     * user's job community id is used instead.
     */
    public static final String KEY_ORGAN_ID = "organ_id";

    // 跳转入口
    public enum EntranceType{
        SCAN(0), // 扫码入口
        DEVICE_LEDGER(1); // 设备台账入口

        private int value = 0;

        private EntranceType(int value){
            this.value = value;
        }

        /**
         * This int is what the start methods place in extra_data3. initDatas reads it back,
         * falling back to SCAN's 0.
         */
        public int getValue(){
            return value;
        }
    }

    private Button mBackBtn;
    private View mEmptyView;
    private LinearLayout mContentLl;
    private String mOrganId;
    private DeviceInfo mDeviceInfo;
    public int mEntranceType;
    public DeviceOperateAdapter mGridAdapter;
    /**
     * Backs mGridAdapter. The item click handler reads the entry at the clicked position and
     * branches on that entry's id, not on the position.
     */
    public List<DeviceOperateInfo> mOperateDatas = new ArrayList<>();
    public Button mBaoZhangBtn;
    public Button mChaoBiaoBtn;
    public View mMiddleLine;
    public LinearLayout mBottomBtnLl;

    /**
     * Sends only an equipment code under extra_data2, so initDatas fetches the details with the
     * logged-in user's community id as the organ id.
     */
    public static void start(String equipmentInstCode, int entranceType) {
        ARouter.getInstance()
                .build("/order/device/activity/device_or_room_detail")
                .withString("extra_data2", equipmentInstCode)
                .withInt("extra_data3", entranceType)
                .navigation();
    }

    /**
     * Like the code-only variant, but it also passes an organ id. The id is put as a Serializable
     * and read back with getString, which works because a String is Serializable.
     */
    public static void start(String equipmentInstCode, String organId, int entranceType) {
        ARouter.getInstance()
                .build("/order/device/activity/device_or_room_detail")
                .withString("extra_data2", equipmentInstCode)
                .withSerializable(KEY_ORGAN_ID, organId)
                .withInt("extra_data3", entranceType)
                .navigation();
    }

    /**
     * Sends a whole DeviceInfo under extra_data1. initDatas checks that key first, so the screen
     * shows these details directly and makes no detail request.
     */
    public static void start(com.jallatro.order.module.device.model.DeviceInfo deviceInfo, int entranceType){
        ARouter.getInstance()
                .build("/order/device/activity/device_or_room_detail")
                .withSerializable("extra_data1", deviceInfo)
                .withInt("extra_data3", entranceType)
                .navigation();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.device_or_room_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView title = (TextView)findViewById(R.id.title);
        mBackBtn = (Button)findViewById(R.id.LButton);
        mEmptyView = findViewById(R.id.empty_view);
        mContentLl = (LinearLayout) findViewById(R.id.content_ll);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        mBaoZhangBtn = (Button) findViewById(R.id.bao_zhang_btn);
        mChaoBiaoBtn = (Button) findViewById(R.id.chao_biao_btn);
        mMiddleLine = findViewById(R.id.middle_line);
        mBottomBtnLl = (LinearLayout) findViewById(R.id.bottom_btn_ll);
        title.setText(R.string.device_info);
        // Lays out three operation cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        mGridAdapter = new DeviceOperateAdapter(mOperateDatas);
        recyclerView.setAdapter(mGridAdapter);
        // Content stays hidden until showFragment runs. If loading fails, mEmptyView is shown
        // instead.
        mContentLl.setVisibility(View.GONE);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBaoZhangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All device actions share these guards: the info must be loaded, its code must be
                // non-empty, and isDoubleRequest rejects repeated taps.
                if(mDeviceInfo == null){
                    return;
                }
                if(TextUtils.isEmpty(mDeviceInfo.code)){
                    return;
                }
                if(isDoubleRequest()){
                    return;
                }
                // Requests the report template with the fixed template id "571" for the current
                // organ. On success, the template and the device go to the create-order screen as
                // an OrderTypes.DEVICE order.
                Map<String, Object> params = new HashMap<>();
                params.put("organId", mOrganId);
                params.put("templateDifId", "571");
                showLoadingDialog();
                RequestBuilder.factory(this)
                        .processor(OrderProcessorV2.class)
                        .action(OrderRequestSetting.QUERY_DEVICE_REPORT_TEMPLATE)
                        .data(new Gson().toJson(params))
                        .listener(new SimpleResponseListener() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                dismissLoadingDialog();
                                // A result code of 0 with null data is still treated as a failure
                                // and shows a fixed message. A non-zero code shows the server's
                                // own description.
                                if(response.getResultCode() == 0){
                                    if(response.getResultData() != null){
                                        ServiceTemplateInfoV2 templateInfoV2 = (ServiceTemplateInfoV2) response.getResultData();
                                        Bundle bd = new Bundle();
                                        bd.putParcelable("service_info", templateInfoV2);
                                        bd.putInt("busi_type", OrderTypes.DEVICE); // 报障
                                        bd.putSerializable("other_extra", mDeviceInfo); // 其他信息
                                        OrderOperUtil.jumpIntoCreateOrderActivity(DeviceOrRoomDetailActivity.this,templateInfoV2, bd, 0);
                                    }else {
                                        show("获取模板失败");
                                    }
                                }else {
                                    show(response.getResultDesc());
                                }
                            }

                            @Override
                            public void fail(IRequest request, String message) {
                                // Dismisses the dialog on network failure as well, so the loading
                                // dialog does not stay on screen.
                                dismissLoadingDialog();
                                show(message);
                            }
                        }).startNet();
            }
        });

        mChaoBiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeviceInfo == null){
                    return;
                }
                if(TextUtils.isEmpty(mDeviceInfo.code)){
                    return;
                }
                if(isDoubleRequest()){
                    return;
                }
                // Opens DeviceModelActivity with the code and the "from_device_info" source
                // marker, which differs from the ledger markers used by grid entry 0.
                Bundle bundle = new Bundle();
                bundle.putString("extra_data1", mDeviceInfo.code);
                bundle.putString("extra_data2", "from_device_info");
                startActivity(DeviceModelActivity.class, bundle);
            }
        });

        mGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entry 0 opens the model screen with a ledger marker. Entries 1–3 open
                // PatrolRecordListActivity filtered by XUNJIAN, BAOYANG or CHAOBIAO. Entry 4 opens
                // ReportRecordListActivity. Entry 5 opens the room's device list. Any other id
                // does nothing.
                DeviceOperateInfo info = mOperateDatas.get(position);
                if(info.id == 0){
                    if(mDeviceInfo == null){
                        return;
                    }
                    if(TextUtils.isEmpty(mDeviceInfo.code)){
                        return;
                    }
                    if(isDoubleRequest()){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_data1", mDeviceInfo.code);
                    // This is the same "5000" type-code test that showFragment uses to choose the
                    // room fragment, so the source marker agrees with the fragment being shown.
                    if(TextUtils.equals(mDeviceInfo.equipmentTypeCode, "5000")){ // 房间台账
                        bundle.putString("extra_data2", "from_room_ledger");
                    }else {
                        bundle.putString("extra_data2", "from_device_ledger");
                    }
                    startActivity(DeviceModelActivity.class, bundle);
                }else if(info.id == 1){
                    if(mDeviceInfo == null){
                        return;
                    }
                    if(TextUtils.isEmpty(mDeviceInfo.code)){
                        return;
                    }
                    if(isDoubleRequest()){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_data1", mDeviceInfo.code);
                    bundle.putString("extra_data2", DeviceProcessor.DeviceInfoType.XUNJIAN.getValue());
                    startActivity(PatrolRecordListActivity.class, bundle);
                }else if(info.id == 2){
                    if(mDeviceInfo == null){
                        return;
                    }
                    if(TextUtils.isEmpty(mDeviceInfo.code)){
                        return;
                    }
                    if(isDoubleRequest()){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_data1", mDeviceInfo.code);
                    bundle.putString("extra_data2", DeviceProcessor.DeviceInfoType.BAOYANG.getValue());
                    startActivity(PatrolRecordListActivity.class, bundle);
                }else if(info.id == 3){
                    if(mDeviceInfo == null){
                        return;
                    }
                    if(TextUtils.isEmpty(mDeviceInfo.code)){
                        return;
                    }
                    if(isDoubleRequest()){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_data1", mDeviceInfo.code);
                    bundle.putString("extra_data2", DeviceProcessor.DeviceInfoType.CHAOBIAO.getValue());
                    startActivity(PatrolRecordListActivity.class, bundle);
                }else if(info.id == 4){
                    if(mDeviceInfo == null){
                        return;
                    }
                    if(TextUtils.isEmpty(mDeviceInfo.code)){
                        return;
                    }
                    if(isDoubleRequest()){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_data1", mDeviceInfo.code);
                    startActivity(ReportRecordListActivity.class, bundle);
                }else if(info.id == 5){
                    // Passes equipmentInstId rather than code, and it goes through the static
                    // start helper instead of a Bundle.
                    RoomDeviceListActivity.start(DeviceOrRoomDetailActivity.this, mDeviceInfo.equipmentInstId);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Without extras there is nothing to load, so the screen closes at once.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            finish();
            return;
        }
        if(bundle.containsKey(KEY_ORGAN_ID)){
            mOrganId = bundle.getString(KEY_ORGAN_ID);
        }
        // Runs after the extra is read, so an empty organ id in the extras also falls back to the
        // stored community id.
        if(TextUtils.isEmpty(mOrganId)){
            mOrganId = UserInfoPreferences.getInstance().getJobCommunityId();
        }
        // Sources are checked in priority order: a passed DeviceInfo is shown directly, then an
        // extra_data2 code is fetched, then a result_data string is fetched. If none is present,
        // nothing loads and the content stays hidden.
        if(bundle.containsKey("extra_data1")){
            mDeviceInfo = (DeviceInfo) bundle.get("extra_data1");
            if(mDeviceInfo != null){
                showFragment(mDeviceInfo);
            }
        }else if(bundle.containsKey("extra_data2")){
            String code = bundle.getString("extra_data2");
            requestDeviceDetail(code);
        }else if(bundle.containsKey("result_data")){
            String result = bundle.getString("result_data");
            requestDeviceDetail(result);
        }

        // Defaults to 0 (SCAN) when the caller did not set the extra.
        mEntranceType = bundle.getInt("extra_data3", EntranceType.SCAN.getValue()); // 默认扫码入口
    }

    /**
     * Posts a JSON body containing the fixed code "getEquipmentInfo", the organ id and the
     * equipment code. A result code of 0 with data stores the info and shows the fragment. Any
     * other result, or a network failure, shows the message and swaps the content for the empty
     * view. Both callbacks dismiss the loading dialog.
     */
    private void requestDeviceDetail(String equipmentInstCode){
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("code", "getEquipmentInfo");
        params.put("organId", mOrganId);
        params.put("equipmentInstCode", equipmentInstCode);
        RequestBuilder.factory(this)
                .processor(DeviceProcessor.class)
                .action(DeviceSetting.DEVICE_DETAIL)
                .data(new Gson().toJson(params))
                .listener(new SimpleResponseListener() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        dismissLoadingDialog();
                        if(response.getResultCode() == 0 && response.getResultData() != null){
                            mDeviceInfo = (DeviceInfo) response.getResultData();
                            showFragment(mDeviceInfo);
                        }else {
                            show(response.getResultDesc());
                            mEmptyView.setVisibility(View.VISIBLE);
                            mContentLl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(IRequest request, String message) {
                        dismissLoadingDialog();
                        show(message);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mContentLl.setVisibility(View.GONE);
                    }
                }).startNet();
    }

    /**
     * Type code "5000" selects the room fragment and retitles the page as room info, while any
     * other code selects the device fragment. The fragment is added to container_fl, so each call
     * adds another fragment rather than replacing one.
     */
    private void showFragment(DeviceInfo deviceInfo){
        mContentLl.setVisibility(View.VISIBLE);
        BaseFragment fragment = null;
        if(TextUtils.equals(deviceInfo.equipmentTypeCode, "5000")){
            fragment = ScanRoomDetailFragment.newInstance(deviceInfo);
            TextView title = (TextView)findViewById(R.id.title);
            title.setText(R.string.device_room_info);
        }else {
            fragment = ScanDeviceDetailFragment.newInstance(deviceInfo);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.container_fl, fragment);
        // commitAllowingStateLoss lets the commit go through even when the asynchronous detail
        // response arrives after the activity's state has been saved, where a plain commit would
        // throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The requests here use their own SimpleResponseListener callbacks, and this callback does
     * nothing.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }
}
