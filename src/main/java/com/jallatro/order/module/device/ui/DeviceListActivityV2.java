/*
 * Shows the devices of one inspection plan detail and lets the user sign in at each device by
 * iBeacon, QR code or NFC, delete devices, filter the list and batch-submit finished devices. When
 * online, loading starts by launching UploadDataActivity to push offline data. Its result in
 * onActivityResult leads to a server fetch (DEVICE_LIST), and a successful fetch is followed by a
 * local query (DEVICE_LIST_DB) whose result fills the adapter, counters and quick-sign button.
 * Delete and sign-in requests that fail on the network are handed to UploadProcessor to be stored
 * locally. The two filter fields feed every local query, mSelectedDevice decides how scan results
 * are matched, and a non-null tag on mRButton marks a batch flow in progress.
 */
package com.jallatro.order.module.device.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.adapter.recycler.listener.OnItemClickListener;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.popup.listener.OnDismissListener;
import com.framework.lib.util.NetworkUtils;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.dialog.listener.OnListSingleChooseListener;
import com.framework.view.dialog.listener.OnSimpleDailogListener;
import com.jallatro.base.base.BaseDeviceControlActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.DeviceAdapter;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.model.DeviceStatusType;
import com.jallatro.order.module.device.model.QuickCheckType;
import com.jallatro.order.module.device.view.DeviceInspectionMoreWindow;
import com.jallatro.order.module.device.view.DeviceRoomListWindow;
import com.jallatro.order.module.order.action.UploadRequestSetting;
import com.jallatro.order.module.order.logic.UploadProcessor;
import com.jallatro.order.module.order.model.OrderTypes;
import com.jallatro.order.module.order.model.UploadDataResType;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.order.ui.UploadDataActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor results arrive in onProcessSuccessResult and onProcessFailResult, where each branch is
 * chosen by the request's action id and usually ends in another local list query.
 */
public class DeviceListActivityV2 extends BaseDeviceControlActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Request code used when the batch menu item launches UploadDataActivity; its result is
     * handled in the BATCH_UPLOAD_DATA branches of onActivityResult.
     */
    public final static int BATCH_UPLOAD_DATA = 0x9997;
    /**
     * Request code for DeviceModelActivity; a RESULT_OK return reloads the list from the local
     * database.
     */
    public final static int DEAL_DEVICE_MODEl = 0x9998;

    /**
     * Besides being the menu button, its tag is set to 0 when a batch flow starts and set back to
     * null when that flow fails or once the batchable count has been requested.
     */
    private Button mRButton;
    /**
     * Set from the first list item's batchFlag and never reset to false, so once a result with
     * batchFlag 1 arrives the batch entry stays offered in the more window.
     */
    private boolean mHasBatchBtn;

    private TextView mAllDeviceTabTv;
    private View     mAllDeviceTabLine;
    private TextView mRoomDeviceTabTv;
    private View     mRoomDeviceTabLine;

    private LinearLayout mFilterLl;
    private TextView mTotalNumsTv;
    private TextView mHasFinishedNumsTv;
    private TextView mNotFinishNumsTv;
    private TextView mHasCheckedNumTv;
    private TextView mNotCheckNumTv;
    private RecyclerView mDeviceRv;

    private RelativeLayout mSigninLayout;
    private LinearLayout mSigninExtendLayout;

    /**
     * Shared with the adapter and refilled in place (clear then addAll), so the adapter keeps
     * pointing at the same list. It holds only the rows matching the current filters.
     */
    private ArrayList<DeviceInfo> mDeviceDatas;
    private DeviceAdapter mDeviceAdapter;
    /**
     * Non-null while a sign-in started from a row's sign button; the scan callbacks then match
     * only against this device. Cleared after a successful online or offline sign-in.
     */
    private DeviceInfo mSelectedDevice;

    private String mOrderId;
    private String mPlanDetailId;
    /**
     * False means read-only: no right button, no filter bar, no quick-sign button and no
     * offline-upload prompt on back.
     */
    private boolean mCanDeal;
    /**
     * Sent as "status" with every local query; changed only in updateBottomButtonColor.
     */
    private int mStatusFilterType = DeviceStatusType.ALL; // 底部按钮点击类型
    /**
     * Sent as "type" with every local query: "0" for the all-devices tab, "-1" when the room tab
     * is first selected, otherwise the value chosen in DeviceRoomListWindow.
     */
    private String mTopFilterType = "0"; // 顶部按钮点击 类型

    @Override
    protected void initBundles(Bundle extras) {
        // Without extras both ids stay null and initDatas loads nothing.
        if (extras != null) {
            mOrderId = extras.getString("extra_data1");
            mPlanDetailId = extras.getString("extra_data2");
            mCanDeal = extras.getBoolean("extra_data3");
            // The plan detail id is also written to CommonPreferences, not only kept in this
            // field.
            CommonPreferences.getInstance().setPlanDetailId(mPlanDetailId);
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.device_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.device_patrol_list_title);
        mRButton = (Button) findViewById(R.id.RButton);
        // The right button is only made visible here, so read-only mode keeps the layout's default
        // visibility.
        if (mCanDeal) {
            Drawable rightDrawable = findDrawableWithSet(R.drawable.btn_nav_add_nor);
            mRButton.setCompoundDrawables(null, null, rightDrawable, null);
            mRButton.setVisibility(View.VISIBLE);
        }

        mAllDeviceTabTv = (TextView) findViewById(R.id.all_device_tv);
        mAllDeviceTabLine = findViewById(R.id.all_device_line);

        mRoomDeviceTabTv = (TextView) findViewById(R.id.room_device_tv);
        // Tag 0 means the room tab is not selected; 1 means it is selected, and the next tap then
        // opens the room list window.
        mRoomDeviceTabTv.setTag(0);
        // Room count shows 0 until a local query result supplies roomNums.
        mRoomDeviceTabTv.setText(String.format(findString(R.string.device_tab_title2), 0));
        mRoomDeviceTabLine = findViewById(R.id.room_device_line);

        mFilterLl = (LinearLayout) findViewById(R.id.filter_ll);
        mTotalNumsTv = (TextView) findViewById(R.id.total_nums_tv);
        mHasFinishedNumsTv = (TextView) findViewById(R.id.has_finished_nums_tv);
        mNotFinishNumsTv = (TextView) findViewById(R.id.not_finish_nums_tv);
        mHasCheckedNumTv = (TextView) findViewById(R.id.has_checked_num_tv);
        mNotCheckNumTv = (TextView) findViewById(R.id.not_check_num_tv);
        mDeviceRv = (RecyclerView) findViewById(R.id.device_rv);
        mSigninLayout = (RelativeLayout) findViewById(R.id.signin_layout);
        mSigninExtendLayout = (LinearLayout) findViewById(R.id.signin_extend_layout);

        mDeviceDatas = new ArrayList<DeviceInfo>();

        mDeviceAdapter = new DeviceAdapter(mDeviceDatas);
        mDeviceAdapter.bindToRecyclerView(mDeviceRv, new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.common_bg).sizeResId(R.dimen.x20).build());

        // A blank footer of fixed minimum height is appended after the last row.
        Space view = new Space(this);
        view.setMinimumHeight(findDimension(R.dimen.x240));
        mDeviceAdapter.addFooterView(view);

        setNeedShowNfcSettingTip(true);
        setNeedShowNfcGuideTip(true, mDeviceRv);

        createLoadingDialog(false, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.close_extend).setOnClickListener(this);
        findViewById(R.id.quick_nfc).setOnClickListener(this);
        findViewById(R.id.quick_qrcode).setOnClickListener(this);

        mRButton.setOnClickListener(this);
        mAllDeviceTabTv.setOnClickListener(this);
        mRoomDeviceTabTv.setOnClickListener(this);

        // Whole-row taps go to onListItemClick; taps on the sign and delete views inside a row go
        // to onItemChildClick.
        mDeviceRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        mDeviceAdapter.setOnItemChildClickListener(this);
        mTotalNumsTv.setOnClickListener(this);
        mHasFinishedNumsTv.setOnClickListener(this);
        mNotFinishNumsTv.setOnClickListener(this);
        mHasCheckedNumTv.setOnClickListener(this);
        mNotCheckNumTv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Both ids are required; if either is empty the list is never loaded.
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mPlanDetailId)) {
            mDeviceAdapter.canDeal(mCanDeal);

            showLoadingDialog();
            // Online, offline data is uploaded first and onActivityResult then chooses between a
            // server fetch and a local query; offline, only the local database is read.
            if (NetworkUtils.isAvailableInternet(this)) {
                UploadDataActivity.goIntoUploadDataActivity(this, false, true, true, mOrderId, 4);
            } else {
                requestDeviceListDb();
            }
        }
    }

    /**
     * Asks the server for the whole list in one page of up to 10000 rows. The success branch does
     * not read the response data and only re-queries DEVICE_LIST_DB, so the shown list always
     * comes from the local query.
     */
    private void requestDeviceList() {
        try {
            showLoadingDialog();
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "getEquipmentListsByPlanId");
            requestJson.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            requestJson.put("planDetailId", mPlanDetailId);
            requestJson.put("pageNo", 1);
            requestJson.put("pageLength", 10000);// 设备不分页
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("requestJson", requestJson.toString());
            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_LIST, params);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * Reads the list with the current status and top filters; the result arrives in the
     * DEVICE_LIST_DB branch, which also dismisses the loading dialog.
     */
    private void requestDeviceListDb() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("planDetailId", mPlanDetailId);
        params.put("status", mStatusFilterType);
        params.put("type", mTopFilterType);
        processLocalAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_LIST_DB, params);
    }

    /**
     * Passes the device id as extra request data so the success branch can open that device and
     * the failure branch can save the sign-in offline together with its id.
     */
    private void requestStartSpot(String equipmentDtInstId) {
        try {
            setLoadingDialogCanelable(false);
            setLoadingDialogMessage(R.string.submiting);
            showLoadingDialog();
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "saveEquipmentSignInfo");
            requestJson.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            requestJson.put("equipmentDtInstId", equipmentDtInstId);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("requestJson", requestJson.toString());
            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_BEGIN, params, equipmentDtInstId);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * Runs with no confirmation step. A network failure sends the same request data to
     * SAVE_DELETE_DEVICES_DATA in onProcessFailResult.
     */
    private void requestDeleteDevice(String equipmentDtInstId) {
        try {
            setLoadingDialogCanelable(false);
            setLoadingDialogMessage(R.string.submiting);
            showLoadingDialog();
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "delEquipmentDtInstById");
            requestJson.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            requestJson.put("planDetailId", mPlanDetailId);
            requestJson.put("equipmentDtInstId", equipmentDtInstId);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("requestJson", requestJson.toString());
            setLoadingDialogMessage(R.string.submiting);
            showLoadingDialog();
            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEL_DEVICES, params);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * The parameter map is turned into a JSON string for the request. A result code of 0 triggers
     * a fresh server fetch, which in turn reloads the local list.
     */
    private void requestBatchSubmit() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", "saveEquipmentListsByPlanIdBatch");
        params.put("planDetailId", mPlanDetailId);
        params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        setLoadingDialogMessage(R.string.submiting);
        showLoadingDialog();
        processNetAction(DeviceProcessor.getInstance(), DeviceSetting.BATCH_UPLOAD_FINISHED_TASK, new JSONObject(params).toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NFC listening follows the activity lifecycle: started in onResume and stopped in
        // onPause.
        onResumeNfc(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseNfc();
    }

    @Override
    public void onClick(View view) {
        if (R.id.LButton == view.getId()) {
            finish();
        } else if (R.id.RButton == view.getId()) {
            // The more window offers a quick order report and, when mHasBatchBtn is true, the
            // batch entry.
            new DeviceInspectionMoreWindow(this, mHasBatchBtn).listener(new DeviceInspectionMoreWindow.OnClickListener() {
                @Override
                public void quickOrder() {
                    // The only value the order template receives about the plan is this
                    // planDetailId inside an otherwise empty DeviceInfo.
                    DeviceInfo extraData = new DeviceInfo();
                    extraData.planDetailId = mPlanDetailId;
                    ARouter
                            .getInstance()
                            .build("/order/order/activity/order_template")
                            .withInt("busi_type", OrderTypes.DEVICE_REPORT)
                            .withString("extra_menu_name", findString(R.string.order_input_title))
                            .withSerializable("other_extra", extraData)
                            .withString("organ_id", CommonPreferences.getInstance().getOrderCommunityId())
                            .navigation(DeviceListActivityV2.this);
                }

                @Override
                public void batchDevice() {
                    // Tag 0 marks the batch flow so the later local query result goes on to count
                    // batchable devices.
                    mRButton.setTag(0);
                    UploadDataActivity.goIntoUploadDataActivity(DeviceListActivityV2.this, true, true, true, mOrderId, 4, BATCH_UPLOAD_DATA);
                }
            }).showWindow(mRButton);
        } else if (R.id.all_device_tv == view.getId()) {
            // Tapping the already selected all-devices tab does nothing and sends no query.
            if ("0".equals(mTopFilterType)) {
                return;
            }

            mAllDeviceTabTv.setTextColor(findColor(R.color.theme));
            mRoomDeviceTabTv.setTextColor(findColor(R.color.gray1));
            mRoomDeviceTabTv.setCompoundDrawables(null, null, findDrawableWithSet(R.drawable.icon_subnav_popup_black1), null);
            // Resetting the tag to 0 makes the next room-tab tap only select the tab instead of
            // opening the room window.
            mRoomDeviceTabTv.setTag(0);
            mAllDeviceTabLine.setVisibility(View.VISIBLE);
            mRoomDeviceTabLine.setVisibility(View.INVISIBLE);
            mTopFilterType = "0";
            requestDeviceListDb();
        } else if (R.id.room_device_tv == view.getId()) {
            mAllDeviceTabLine.setVisibility(View.INVISIBLE);
            mRoomDeviceTabLine.setVisibility(View.VISIBLE);
            mAllDeviceTabTv.setTextColor(findColor(R.color.gray1));
            mRoomDeviceTabTv.setTextColor(findColor(R.color.theme));

            // Trace: first tap with tag 0 sets the type to "-1", sets tag 1 and reloads; a second
            // tap with tag 1 opens the room window, a pick sets the type and reloads, and
            // dismissing restores the icon and keeps tag 1. The tab styling above runs in both
            // cases.
            int type = (Integer) mRoomDeviceTabTv.getTag();
            if (type == 0) {
                mTopFilterType = "-1";
                mRoomDeviceTabTv.setCompoundDrawables(null, null, findDrawableWithSet(R.drawable.icon_subnav_popup_g1), null);
                mRoomDeviceTabTv.setTag(1);
                requestDeviceListDb();
            } else if (1 == type) {
                mRoomDeviceTabTv.setCompoundDrawables(null, null, findDrawableWithSet(R.drawable.icon_subnav_popup_g2), null);
                new DeviceRoomListWindow(DeviceListActivityV2.this, mTopFilterType).listener(new OnListSingleChooseListener() {
                    @Override
                    public void chooseListItem(String item) {
                        mTopFilterType = item;
                        requestDeviceListDb();
                    }
                }).onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mRoomDeviceTabTv.setCompoundDrawables(null, null, findDrawableWithSet(R.drawable.icon_subnav_popup_g1), null);
                        mRoomDeviceTabTv.setTag(1);
                    }
                }).showWindow(findViewById(R.id.mid_line));
            }
        } else if (R.id.signin_layout == view.getId()) {
            // The tag was set from quickCheckType in showQuickCheckButton, which is also the only
            // place this layout gets its click listener.
            int type = (Integer) mSigninLayout.getTag();
            if (type == QuickCheckType.MIXING) {
                // Mixed mode swaps the single button for the expanded layout holding both the QR
                // and NFC buttons.
                mSigninExtendLayout.setVisibility(View.VISIBLE);
                mSigninLayout.setVisibility(View.GONE);
            } else if (type == QuickCheckType.QRCODE) {
                // The non-empty second argument lets startSign's QR branch start scanning. This
                // path does not set mSelectedDevice.
                startSign(2, "a");
            } else if (type == QuickCheckType.NFC) {
                startSign(4, null);
            }
        } else if (R.id.quick_qrcode == view.getId()) {
            startSign(2, "a");
        } else if (R.id.quick_nfc == view.getId()) {
            startSign(4, null);
        } else if (R.id.close_extend == view.getId()) {
            // Collapses back to the single quick-sign button.
            mSigninExtendLayout.setVisibility(View.GONE);
            mSigninLayout.setVisibility(View.VISIBLE);
        } else if (R.id.total_nums_tv == view.getId()
                || R.id.has_finished_nums_tv == view.getId()
                || R.id.not_finish_nums_tv == view.getId()
                || R.id.has_checked_num_tv == view.getId()
                || R.id.not_check_num_tv == view.getId()) {
            updateBottomButtonColor(view);
        }
    }

    /**
     * checkType 1 starts an iBeacon search, 2 a QR scan (only when mac is non-empty), 4 an NFC
     * search; other values do nothing. Results come back through the three callbacks below.
     */
    private void startSign(int checkType, String mac) {
        if (checkType == 1) {
            startIBeacon();
        } else if (checkType == 2) {
            // 这里mac一定不为空
            if (!TextUtils.isEmpty(mac)) {
                startScanQrCode("equipment");
            } else {
                show("后台配置mac为空");
            }
        } else if (checkType == 4) {
            startSearchNfc();
        }
    }

    @Override
    protected void searchIBeaconCallBack(IBeaconInfo rssiInfo) {
        // Each callback sends a selected row's sign-in to the single-device check and otherwise
        // searches the whole current list.
        if (mSelectedDevice != null) {
            isCanSignForSingle(rssiInfo.mac, rssiInfo.majorID, rssiInfo.minorID);
        } else {
            isCanSignForSearch(1, rssiInfo.mac, rssiInfo.majorID, rssiInfo.minorID);
        }
    }

    @Override
    protected void searchNfcCallBack(String mac) {
        if (mSelectedDevice != null) {
            // NFC and QR results carry no major or minor id, so 0 is passed for both.
            isCanSignForSingle(mac, (short) 0, (short) 0);
        } else {
            isCanSignForSearch(4, mac, (short) 0, (short) 0);
        }
    }

    @Override
    protected void scanQRcodeCallBack(String result) {
        if (mSelectedDevice != null) {
            isCanSignForSingle(result, (short) 0, (short) 0);
        } else {
            isCanSignForSearch(2, result, (short) 0, (short) 0);
        }
    }

    /**
     * 表示当前是单独考勤列表中选中的某个设备
     */
    private void isCanSignForSingle(String mac, short majorID, short minorID) {
        // Only a match with the selected device starts the sign-in. For iBeacon (type 1) every
        // mismatch returns silently and scanning is stopped only on a match. For QR (2) and NFC
        // (4) a mismatch shows an error. Other types do nothing.
        if (null == mSelectedDevice) {
            return;
        }

        if (1 == mSelectedDevice.checkType) {
            if (TextUtils.isEmpty(mac)) {
                return;
            }

            if (!mac.equalsIgnoreCase(mSelectedDevice.mac)) {
                return;
            }

            // Example: a selected device with major "3" and minor "7" accepts only a beacon with
            // the same mac (case ignored), majorID 3 and minorID 7.
            if (majorID != Integer.parseInt(mSelectedDevice.major)) {
                return;
            }

            if (minorID != Integer.parseInt(mSelectedDevice.minor)) {
                return;
            }
            stopSearchIBeacon();
            requestStartSpot(mSelectedDevice.equipmentDtInstId);
        } else if (2 == mSelectedDevice.checkType) {
            if (mac.equalsIgnoreCase(mSelectedDevice.mac)) {
                requestStartSpot(mSelectedDevice.equipmentDtInstId);
            } else {
                show(R.string.device_sign_error1);
            }
        } else if (4 == mSelectedDevice.checkType) {
            if (mac.equalsIgnoreCase(mSelectedDevice.mac)) {
                requestStartSpot(mSelectedDevice.equipmentDtInstId);
            } else {
                show(R.string.device_sign_error2);
            }
        }
    }

    /**
     * 表示当前是直接考勤（即没有指定列表某一项去考勤），可能是不考勤，也可以是走到设备信息界面后考勤，所以需要判断是该设备才能考勤，且考勤过的设备不可以再次考勤
     */
    private void isCanSignForSearch(int checkType, String mac, short majorID, short minorID) {
        // Scans only the rows now in mDeviceDatas, so devices hidden by the current filters cannot
        // match.
        if (null == mDeviceDatas || mDeviceDatas.size() <= 0) {
            return;
        }

        // The first row whose checkType and identifier match decides the outcome; rows with
        // another checkType are skipped.
        for (DeviceInfo info : mDeviceDatas) {
            if (checkType != info.checkType) {
                continue;
            }

            boolean isThisDevice = false;
            if (checkType == 1) {
                if (mac.equalsIgnoreCase(info.mac) && majorID == Integer.parseInt(info.major) && minorID == Integer.parseInt(info.minor)) {
                    isThisDevice = true;
                }
            } else {
                if (mac.equalsIgnoreCase(info.mac)) {
                    isThisDevice = true;
                }
            }

            if (isThisDevice) {
                // A device that needs sign-in (checkFlag 1) and has no checkTime is signed now; an
                // already signed device or one not needing sign-in opens its detail screen.
                if (1 == info.checkFlag) {// 判断是否考勤过
                    if (TextUtils.isEmpty(info.checkTime)) {
                        requestStartSpot(info.equipmentDtInstId);
                    } else {
                        goIntoDeviceModel(info.equipmentDtInstId);
                    }
                } else {
                    goIntoDeviceModel(info.equipmentDtInstId);
                }

                return;
            }
        }

        // With no match, QR and NFC show an error, while an iBeacon result is ignored with no
        // message.
        if (2 == checkType) {
            show(R.string.device_sign_error1);
        } else if (4 == checkType) {
            show(R.string.device_sign_error2);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceInfo item = (DeviceInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }

        // The sign view is ignored for devices with checkFlag 0 or an existing checkTime. Types 1,
        // 2 and 4 need a configured mac, and any other type is signed directly without scanning.
        if (view.getId() == R.id.sign_tv) {
            if (0 == item.checkFlag) {
                return;
            }

            if (!TextUtils.isEmpty(item.checkTime)) {
                return;
            }

            if ((4 == item.checkType || 1 == item.checkType || 2 == item.checkType) && TextUtils.isEmpty(item.mac)) {
                show("后台配置mac为空");
                return;
            }

            // Stored before scanning starts so the callbacks take the single-device path for this
            // row.
            mSelectedDevice = item;
            if (1 == item.checkType || 2 == item.checkType || 4 == item.checkType) {
                startSign(mSelectedDevice.checkType, mSelectedDevice.mac);
            } else {
                requestStartSpot(item.equipmentDtInstId);
            }
        } else if (view.getId() == R.id.delete_tv) {
            requestDeleteDevice(item.equipmentDtInstId);
        }
    }

    private void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceInfo item = (DeviceInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }

        // In dealable mode a row that still needs sign-in does not open on a row tap, so the
        // device must be signed first. Every other row opens its detail, and goIntoDeviceModel
        // ignores an empty id.
        if (!TextUtils.isEmpty(item.equipmentDtInstId) && 1 == item.checkFlag && mCanDeal && TextUtils.isEmpty(item.checkTime)) {
            return;
        }

        goIntoDeviceModel(item.equipmentDtInstId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A batch upload that was cancelled or returned no data ends the batch flow by clearing
        // the button tag.
        if (BATCH_UPLOAD_DATA == requestCode && (resultCode != RESULT_OK || data == null)) {
            mRButton.setTag(null);
        }

        if (resultCode == RESULT_OK) {
            if (DEAL_DEVICE_MODEl == requestCode) {
                requestDeviceListDb();
            } else if (UploadDataActivity.UPLOAD_DATA_REQ_CODE == requestCode) {
                if (data != null) {
                    // result_go_on defaults to true and result_flag to 0. With no offline data or
                    // a successful upload the list is fetched from the server; any other flag
                    // falls back to the local list; go_on false closes this screen.
                    boolean result_go_on = data.getBooleanExtra("result_go_on", true);
                    int result_flag = data.getIntExtra("result_flag", 0);
                    if (result_go_on) {
                        if (result_flag == UploadDataResType.NONE_OFFLINE_DATA || UploadDataResType.UPLOAD_SUCCESS == result_flag) {
                            requestDeviceList();
                        } else {
                            requestDeviceListDb();
                        }
                    } else {
                        finish();
                    }
                }
            } else if (BATCH_UPLOAD_DATA == requestCode) {
                if (data != null) {
                    boolean result_go_on = data.getBooleanExtra("result_go_on", true);
                    int result_flag = data.getIntExtra("result_flag", 0);
                    if (result_go_on) {
                        // Same decision as above, except a failed batch upload only ends the batch
                        // flow and does not reload the list.
                        if (result_flag == UploadDataResType.NONE_OFFLINE_DATA || UploadDataResType.UPLOAD_SUCCESS == result_flag) {
                            requestDeviceList();
                        } else {
                            mRButton.setTag(null);
                        }
                    } else {
                        mRButton.setTag(null);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (request.getActionId() == DeviceSetting.DEVICE_LIST_DB) {
            dismissLoadingDialog();
            // The local query result is a map of counters plus "resultList". Each counter value is
            // cast straight to Integer, so each key must be present.
            HashMap<String, Object> respones = (HashMap<String, Object>) response.getResultData();
            int allNums = (Integer) respones.get("allNums");
            int hasFinishedNums = (Integer) respones.get("hasFinishedNums");
            int noFinishNums = (Integer) respones.get("noFinishNums");
            int hasCheckedNum = (Integer) respones.get("hasSignedNums");
            int noCheckNum = (Integer) respones.get("noSignNums");
            int quickCheckType = (Integer) respones.get("quickCheckType");
            int roomNums = (Integer) respones.get("roomNums");
            // A roomNums of -1 leaves the room tab text unchanged.
            if (-1 != roomNums) {
                mRoomDeviceTabTv.setText(String.format(findString(R.string.device_tab_title2), roomNums));
            }
            updateBottomButtonNum(allNums, hasFinishedNums, noFinishNums, hasCheckedNum, noCheckNum);
            showQuickCheckButton(quickCheckType);
            List<DeviceInfo> datas = (List<DeviceInfo>) respones.get("resultList");
            mDeviceDatas.clear();
            if (null != datas && !datas.isEmpty()) {
                if (!mHasBatchBtn) {
                    mHasBatchBtn = datas.get(0).batchFlag == 1 ? true : false;
                }
                mDeviceDatas.addAll(datas);
            } else {
                // The empty view is inflated only once and reused for later empty results.
                if (mDeviceAdapter.getEmptyView() == null) {
                    View nullView = LayoutInflater.from(this).inflate(R.layout.common_empty, null);
                    mDeviceAdapter.setEmptyView(nullView);
                }
            }
            mDeviceAdapter.notifyDataSetChanged();

            // A non-null tag means this reload followed a batch upload, so the tag is cleared and
            // the count of batchable devices is requested next.
            if (mRButton.getTag() != null) {// 表示是批量巡检触发的上传
                mRButton.setTag(null);
                processLocalAction(DeviceProcessor.getInstance(), DeviceSetting.COUNT_CAN_BATCH_DEVICE_NUMS, mPlanDetailId);
            }
        } else if (request.getActionId() == DeviceSetting.DEVICE_LIST) {
            // A non-zero server code shows its message and also ends any batch flow; a 0 code
            // continues with the local query.
            if (response.getResultCode() != 0) {
                show(response.getResultDesc());
                dismissLoadingDialog();
                mRButton.setTag(null);
                return;
            }
            requestDeviceListDb();
        } else if (request.getActionId() == DeviceSetting.DEL_DEVICES) {
            dismissLoadingDialog();
            show(response.getResultDesc());
            if (response.getResultCode() == 0) {
                requestDeviceListDb();
            }
        } else if (request.getActionId() == DeviceSetting.DEVICE_BEGIN) {
            if (response.getResultCode() != 0) {
                dismissLoadingDialog();
                show(response.getResultDesc());
                return;
            }
            // After a successful sign-in the selection is cleared, the list reloads, and the
            // signed device opens using the id passed as extra data in requestStartSpot.
            mSelectedDevice = null;
            requestDeviceListDb();
            goIntoDeviceModel((String) request.getOtherData());
        } else if (request.getActionId() == UploadRequestSetting.SAVE_DELETE_DEVICES_DATA) {
            // Offline-saved deletes and sign-ins lead to the same refresh as their online success,
            // showing the local save's message.
            show(response.getResultDesc());
            requestDeviceListDb();
        } else if (request.getActionId() == UploadRequestSetting.SAVE_DEVICE_BEGIN_DATA) {
            mSelectedDevice = null;
            show(response.getResultDesc());
            requestDeviceListDb();
            goIntoDeviceModel((String) request.getOtherData());
        } else if (request.getActionId() == DeviceSetting.COUNT_CAN_BATCH_DEVICE_NUMS) {
            // Zero batchable devices only shows a tip; otherwise a confirmation dialog shows the
            // count, and confirming sends requestBatchSubmit.
            int count = (Integer) response.getResultData(); // 可以批量上传的设备数量
            if (count == 0) {
                show(R.string.device_batch_error_tip);
                return;
            }
            new JallatroAlertDialog.Builder(DeviceListActivityV2.this).title(R.string.device_batch_title).content(String.format(findString(R.string.device_batch_tip), count))
                    .lbtn(R.string.device_batch_cancel_title).rbtn(R.string.device_batch_title).listener(new OnSimpleDailogListener() {
                @Override
                public void onPositiveButton() {
                    requestBatchSubmit();
                }
            }).build().show();
        } else if (request.getActionId() == DeviceSetting.BATCH_UPLOAD_FINISHED_TASK) {
            show(response.getResultDesc());
            dismissLoadingDialog();
            //请求服务器
            if (response.getResultCode() == 0) {
                requestDeviceList();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Failed deletes and sign-ins are not reported through the base handler; their original
        // request data is handed to UploadProcessor to be stored locally.
        if (request.getActionId() == DeviceSetting.DEL_DEVICES) {
            processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_DELETE_DEVICES_DATA, request.getRequestData());
        } else if (request.getActionId() == DeviceSetting.DEVICE_BEGIN) {
            processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_DEVICE_BEGIN_DATA, request.getRequestData(), request.getOtherData());
        } else if (request.getActionId() == DeviceSetting.DEVICE_LIST) {
            requestDeviceListDb();
            super.onProcessFailResult(request, response);
        } else {
            super.onProcessFailResult(request, response);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.e(event.toString());
        // Only the back key's down event is checked; it is consumed when the offline-upload prompt
        // is shown.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction()) {
            if (isNeedUploadOfflineData()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty ids are ignored. The detail screen gets the device id, a source marker and the
     * read-only flag, and returns under DEAL_DEVICE_MODEl.
     */
    private void goIntoDeviceModel(String equipmentDtInstId) {
        if (!TextUtils.isEmpty(equipmentDtInstId)) {
            Intent intent = new Intent(DeviceListActivityV2.this, DeviceModelActivity.class);
            intent.putExtra("extra_data1", equipmentDtInstId);
            intent.putExtra("extra_data2", "from_inspection_device_list");
            intent.putExtra("extra_data3", mCanDeal);
            startActivityForResult(intent, DEAL_DEVICE_MODEl);
        }
    }

    /**
     * Does nothing in read-only mode or when the tapped filter is already active, so a repeated
     * tap sends no query. Otherwise all five buttons are restyled and only the tapped one is
     * highlighted before reloading.
     */
    private void updateBottomButtonColor(View view) {
        if (!mCanDeal) {// 说明是只读，则不可切換
            return;
        }

        if (view.getId() == R.id.total_nums_tv) {
            if (mStatusFilterType == DeviceStatusType.ALL) {
                return;
            }
            mStatusFilterType = DeviceStatusType.ALL;
        } else if (view.getId() == R.id.has_finished_nums_tv) {
            if (mStatusFilterType == DeviceStatusType.HAS_FINISHED) {
                return;
            }
            mStatusFilterType = DeviceStatusType.HAS_FINISHED;
        } else if (view.getId() == R.id.not_finish_nums_tv) {
            if (mStatusFilterType == DeviceStatusType.NO_FINISH) {
                return;
            }
            mStatusFilterType = DeviceStatusType.NO_FINISH;
        } else if (view.getId() == R.id.has_checked_num_tv) {
            if (mStatusFilterType == DeviceStatusType.HAS_SIGNED) {
                return;
            }
            mStatusFilterType = DeviceStatusType.HAS_SIGNED;
        } else if (view.getId() == R.id.not_check_num_tv) {
            if (mStatusFilterType == DeviceStatusType.NO_SIGN) {
                return;
            }
            mStatusFilterType = DeviceStatusType.NO_SIGN;
        }

        // 还原到默认样式
        mTotalNumsTv.setTextColor(getResources().getColor(R.color.gray2));
        mHasFinishedNumsTv.setTextColor(getResources().getColor(R.color.gray2));
        mNotFinishNumsTv.setTextColor(getResources().getColor(R.color.gray2));
        mHasCheckedNumTv.setTextColor(getResources().getColor(R.color.gray2));
        mNotCheckNumTv.setTextColor(getResources().getColor(R.color.gray2));

        mTotalNumsTv.setBackgroundColor(getResources().getColor(R.color.white));
        mHasFinishedNumsTv.setBackgroundColor(getResources().getColor(R.color.white));
        mNotFinishNumsTv.setBackgroundColor(getResources().getColor(R.color.white));
        mHasCheckedNumTv.setBackgroundColor(getResources().getColor(R.color.white));
        mNotCheckNumTv.setBackgroundColor(getResources().getColor(R.color.white));

        // 设置选中颜色
        ((TextView) view).setTextColor(getResources().getColor(R.color.theme));
        view.setBackgroundColor(getResources().getColor(R.color.common_bg3));

        requestDeviceListDb();
    }

    private void updateBottomButtonNum(int allNums, int hasFinishedNums, int noFinishNums, int hasCheckedNum, int noCheckNum) {
        // The filter bar is made visible only here, so in read-only mode it keeps its layout
        // visibility.
        if (!mCanDeal) {// 说明是只读，则不更新筛选栏
            return;
        }

        mFilterLl.setVisibility(View.VISIBLE);
        // The total label uses a different string whenever a room or room-type filter is active
        // instead of "0".
        if ("0".equals(mTopFilterType)) {
            mTotalNumsTv.setText(getBottomButtonTx(allNums, getString(R.string.device_total_num_title)));
        } else {
            mTotalNumsTv.setText(getBottomButtonTx(allNums, getString(R.string.device_total_num_title2)));
        }
        mHasFinishedNumsTv.setText(getBottomButtonTx(hasFinishedNums, getString(R.string.device_has_finished_title)));
        mNotFinishNumsTv.setText(getBottomButtonTx(noFinishNums, getString(R.string.device_not_finish_title)));
        mHasCheckedNumTv.setText(getBottomButtonTx(hasCheckedNum, getString(R.string.patrol_has_check_num)));
        mNotCheckNumTv.setText(getBottomButtonTx(noCheckNum, getString(R.string.patrol_no_check_num)));
    }

    /**
     * Builds the number, a line break and the label, with only the number in a larger absolute
     * size. Example: num 12 puts the size span on characters 0 to 2.
     */
    private SpannableStringBuilder getBottomButtonTx(int num, String content) {
        String nums = Integer.toString(num);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(nums).append("\r\n").append(content);
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x36)), 0, nums.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 根据是否配置NFC，作出布局不同情况的处理
     */
    private void showQuickCheckButton(int quickCheckType) {
        // Read-only mode stops here, so the sign-in layout gets neither its tag nor its click
        // listener.
        if (!mCanDeal) {// 说明是只读，则不展示快捷打卡及后续操作
            return;
        }

        mSigninLayout.setTag(quickCheckType);

        // NFC is set up only for the mixed and NFC-only types and only when the phone supports it.
        if ((quickCheckType == QuickCheckType.MIXING || quickCheckType == QuickCheckType.NFC) && canUsePhoneNfc()) {
            initNfc();
        }

        // The single button is not re-shown while the expanded layout is open, which keeps the two
        // layouts from appearing together.
        if (quickCheckType != QuickCheckType.NO && View.GONE == mSigninExtendLayout.getVisibility()) {
            mSigninLayout.setVisibility(View.VISIBLE);
            mSigninLayout.setOnClickListener(this);
        }
    }

    /**
     * Returns true only when the screen is dealable, has an order id, is online and has queued
     * offline rows for this order; it then shows a non-cancellable dialog whose confirm starts the
     * upload and whose cancel closes the screen.
     */
    private boolean isNeedUploadOfflineData() {
        if (!mCanDeal) {
            return false;
        }

        if (TextUtils.isEmpty(mOrderId)) {
            return false;
        }

        if (!NetworkUtils.isAvailableInternet(this)) {
            return false;
        }

        if (UploadDbAdapter.getInstance().queryCountByOrder(mOrderId) <= 0) {
            return false;
        }

        new JallatroAlertDialog.Builder(DeviceListActivityV2.this).content(R.string.need_upload_offline_data).lbtn(R.string.cancel).rbtn(R.string.ok).listener(new OnDailogListener() {

            @Override
            public void onPositiveButton() {
                createLoadingDialog(false, R.string.uploading_offline_data);
                showLoadingDialog();
                // The upload is launched with flags different from those in initDatas.
                UploadDataActivity.goIntoUploadDataActivity(DeviceListActivityV2.this, false, false, false, mOrderId, 4);
            }

            @Override
            public void onNegativeButton() {
                finish();
            }
        }).isCancelable(false).build().show();
        return true;
    }
}
