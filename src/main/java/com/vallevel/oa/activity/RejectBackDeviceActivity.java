/*
 * Collects a logistics name and number for sending back the devices of one repair order, plus
 * optional extra info, and submits them. onCreate binds the views, then reads repairId and
 * serviceType from the Intent. The OK button runs checkInput, and only when both required fields
 * are filled does rejectDevices send the trimmed input along with the session user. A result of
 * "0" sets RESULT_OK and closes the screen so the caller can react; a result of "1" shows the
 * server message.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.ToastUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.utils.APIUtil;

import org.json.JSONObject;

public class RejectBackDeviceActivity extends BaseActivity {

    private EditText et_name;
    private EditText et_number;
    private EditText et_additional_info;
    /**
     * The empty default is replaced in onCreate by the Intent extra, which is null when that extra
     * is missing.
     */
    private String mRepairId = "";
    private String mServiceType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_back_device);
        initView();
        mRepairId = getIntent().getStringExtra("repairId");
        mServiceType = getIntent().getStringExtra("serviceType");
    }

    @Override
    public void onBackButtonClick(View view) {
        finish();
    }

    private void initView() {
        RelativeLayout titleBar = findViewById(com.framework.form.R.id.title_bar);
        ((TextView) titleBar.findViewById(R.id.title)).setText("异常退货");
        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        et_additional_info = findViewById(R.id.et_additional_info);
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            if (checkInput()) {
                rejectDevices();
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first empty one, focusing it and showing its
     * prompt; because of trim, whitespace-only input counts as empty, and the additional info
     * field is never checked.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            et_name.requestFocus();
            toast(R.string.string_input_logistic_name);
            return false;
        }

        if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
            et_number.requestFocus();
            toast(R.string.string_input_logistic_num);
            return false;
        }

        return true;
    }

    private void rejectDevices() {
        APIUtil.rejectDevice(this,
                Session.getInstance().getUserId(),
                Session.getInstance().getUserName(),
                mRepairId,
                mServiceType,
                et_name.getText().toString().trim(),
                et_number.getText().toString().trim(),
                et_additional_info.getText().toString().trim(),
                new SimpleCallback() {
                    @Override
                    public void doExtra(JSONObject object) {
                        String r = object.optString("r");
                        String m = object.optString("m");
                        // Any r other than "0" or "1" is ignored, leaving the screen open with no
                        // feedback.
                        if ("0".equals(r)) {
                            RejectBackDeviceActivity.this.setResult(RESULT_OK);
                            RejectBackDeviceActivity.this.finish();
                        } else if ("1".equals(r)) {
                            ToastUtils.show(m);
                        }
                    }
                });
    }

}
