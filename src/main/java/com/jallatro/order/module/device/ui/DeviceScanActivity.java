/*
 * Looks up one device by its code and opens the detail screen for it. The code can come from the
 * typed number, from a scan returned to onActivityResult, or from a "result_data" extra on launch.
 * Every path goes through makeRequest, which sends getEquipmentInfo under action DEVICE_DETAIL. A
 * successful reply with data starts DeviceOrRoomDetailActivity with the SCAN entrance type; any
 * other reply shows the server's description.
 */
package com.jallatro.order.module.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>类描述：</p>扫码操作页面
 */
public class DeviceScanActivity extends BaseActivity implements View.OnClickListener {

    EditText mNumberEt;

    @Override
    protected int bindLayoutId() {
        return R.layout.device_scan_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mNumberEt = (EditText) findViewById(R.id.number);
        // Created before any lookup because makeRequest, which may run from initDatas, calls
        // showLoadingDialog.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.scan_layout).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // A present but null or empty menu name leaves the title blank rather than falling back to
        // the default title.
        if (bundle != null && bundle.containsKey("extra_menu_name")) {
            String menuName = bundle.getString("extra_menu_name");
            TextView titleTv = (TextView) findViewById(R.id.title);
            titleTv.setText(TextUtils.isEmpty(menuName) ? "" : menuName);
        } else {
            TextView titleTv = (TextView) findViewById(R.id.title);
            titleTv.setText(R.string.device_title);
        }

        // A code passed in on launch starts the lookup at once, without user input.
        if (bundle != null && bundle.containsKey("result_data")){
            makeRequest(bundle.getString("result_data"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            DeviceScanActivity.this.finish();
        } else if (id == R.id.scan_layout) {
            // The scanner's result returns through onActivityResult.
            CustomCaptureActivity.navigation(this, null, "equipment", false, true);
        } else if (id == R.id.submit) {
            if (isDoubleRequest()) return;
            // The text is not trimmed, so spaces alone pass the empty check and are sent as the
            // code.
            String number = mNumberEt.getText().toString();
            if (!TextUtils.isEmpty(number)){
                makeRequest(number);
            } else {
                show(R.string.tip_input_device_number);
            }
        }
    }

    private void makeRequest(String number){
        // The empty check is repeated because the launch and scan paths call this method directly;
        // an empty code shows a fixed message instead.
        if (!TextUtils.isEmpty(number)){
            JSONObject param = new JSONObject();
            try {
                showLoadingDialog();
                param.put("code", "getEquipmentInfo");
                param.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
                param.put("equipmentInstCode", number);
                HashMap<String,String> params = new HashMap<>();
                params.put("requestJson", param.toString());
                processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_DETAIL, params);
            } catch (JSONException e) {
                e.printStackTrace();
                dismissLoadingDialog();
            }
        } else {
            show("设备编码为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result carrying "result_data" starts a lookup.
        if (resultCode == RESULT_OK) {
            makeRequest(data.getExtras().getString("result_data"));
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // A zero code with null data counts as a failure and shows the description.
        if (response.getResultCode() == 0 && response.getResultData() != null) {
            if (request.getActionId() == DeviceSetting.DEVICE_DETAIL){
                DeviceInfo info = (DeviceInfo) response.getResultData();
                DeviceOrRoomDetailActivity.start(info,
                        DeviceOrRoomDetailActivity.EntranceType.SCAN.getValue());
            }
        } else {
            show(response.getResultDesc());
        }
    }
}
