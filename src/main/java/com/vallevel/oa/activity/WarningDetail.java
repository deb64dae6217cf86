/*
 * Shows one alarm work order and lets the user submit how it was handled. onCreate reads the
 * order's status and id from the launching intent, finds the views and immediately posts a detail
 * request. When that response reports SUCCESS, the fields of its responseData object are copied
 * into the text views and the status code is turned into a label. The commit button posts the
 * entered handling note with the userId and p values read from shared preferences and the order
 * id, and closes the screen on success. Status 3 shows the handling-result section; any other
 * value shows the input section.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WarningDetail extends BaseActivity{

    private TextView tv_ls; //流水号
    private TextView tv_mc; //名称
    private TextView tv_lx; //类型
    private TextView tv_gjsj; //告警时间
    private TextView tv_gjjb; //告警级别
    private TextView tv_gjlx; //告警类型
    private TextView tv_sblx; //设备类型
    private TextView tv_sbmc; //设备名称
    private TextView tv_xhqd; //信号强度
    private TextView tv_ssxm; //所属项目
    private TextView tv_clr; //处理人
    private TextView tv_clrr;//处理人
    private TextView tv_clsj;//处理时间
    private TextView tv_zt;//状态
    private TextView tv_sm;//说明


    private LinearLayout ll_gjclxx, ll_gjcl;
    private EditText et_clsm; //处理说明
    private Button bt_commit;

    /**
     * Status code taken from the intent: 1 pending, 2 timed out, 3 handled. It defaults to 0 when
     * absent, which shows the input section and leaves the status label empty.
     */
    private int status;
    /**
     * Work-order id taken from the intent and sent in both the detail request and the submit
     * request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_detail);
        status = getIntent().getIntExtra("status",0);
        id = getIntent().getStringExtra("id");
        // Views must be found before the request is sent, because the response callback writes
        // into them.
        initView();

        queryProjectList();

    }

    private void initView(){

        tv_ls = (TextView) findViewById(R.id.tv_ls);
        tv_mc = (TextView) findViewById(R.id.tv_mc);
        tv_lx = (TextView) findViewById(R.id.tv_lx);
        tv_gjsj = (TextView) findViewById(R.id.tv_gjsj);
        tv_gjjb = (TextView) findViewById(R.id.tv_gjjb);
        tv_gjlx = (TextView) findViewById(R.id.tv_gjlx);
        tv_sbmc = (TextView) findViewById(R.id.tv_sbmc);
        tv_sblx = (TextView) findViewById(R.id.tv_sblx);
        tv_xhqd = (TextView) findViewById(R.id.tv_xhqd);
        tv_ssxm = (TextView) findViewById(R.id.tv_ssxm);
        tv_clr = (TextView) findViewById(R.id.tv_clr);
        tv_clrr = (TextView) findViewById(R.id.tv_clrr);
        tv_clsj = (TextView) findViewById(R.id.tv_clsj);
        tv_zt = (TextView) findViewById(R.id.tv_zt);

        tv_sm = (TextView) findViewById(R.id.tv_sm);

        bt_commit = (Button) findViewById(R.id.bt_commit);
        et_clsm = (EditText) findViewById(R.id.et_clsm);

        ll_gjclxx = (LinearLayout) findViewById(R.id.ll_gjclxx);
        ll_gjcl = (LinearLayout) findViewById(R.id.ll_gjcl);

        // Only one section is switched on here: a handled order (3) shows its result details, and
        // every other status shows the handling input.
        if (status == 3){
            ll_gjclxx.setVisibility(View.VISIBLE);
        }else{
            ll_gjcl.setVisibility(View.VISIBLE);
        }

        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clsm = et_clsm.getText().toString();
                // Only an exactly empty note is rejected with a toast; whitespace-only text is
                // submitted.
                if (clsm.equals("")){
                    toast("请填写处理过程描述", Toast.LENGTH_SHORT);
                    return;
                }
                // Reads the same two preference keys that queryProjectList sends, so both requests
                // identify the user the same way.
                String ecmUserId = SharedPreferenceUtils.getString(WarningDetail.this,"ecmUserId");
                String p = SharedPreferenceUtils.getString(WarningDetail.this,"p");
                try {
                    JSONObject requestData = new JSONObject();
                    requestData.put("userId",ecmUserId);
                    requestData.put("id",id);
                    requestData.put("p",p);
                    requestData.put("dealExplain",clsm);

                    // The screen finishes only when the response status is exactly SUCCESS;
                    // otherwise this callback does nothing and the screen stays open.
                    NetworkUtils.httpPost(WarningDetail.this,"https://ecm.oa.example/apiForEmployeeApp/dualJob",requestData,new SimpleCallback(){
                        @Override
                        public void doExtra(JSONObject responseData) {
                            // This local string shadows the activity's integer status field inside
                            // the callback.
                            String status = responseData.optString("status");
                            if ("SUCCESS".equals(status)){
                                toast("提交成功！",Toast.LENGTH_SHORT);
                                finish();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toast(Object message, int duration) {
        if(message != null){
            Toast.makeText(this, message.toString(), duration).show();
        }
    }

    /**
     * 获取告警工单详情接口请求
     */
    public void queryProjectList() {
        // Sends the same userId, id and p fields as the submit button, but to the detail endpoint.
        String ecmUserId = SharedPreferenceUtils.getString(WarningDetail.this,"ecmUserId");
        String p = SharedPreferenceUtils.getString(WarningDetail.this,"p");
        try {
                JSONObject requestData = new JSONObject();
                requestData.put("userId",ecmUserId);
            requestData.put("id",id);
            requestData.put("p",p);

                NetworkUtils.httpPost(WarningDetail.this,"https://ecm.oa.example/apiForEmployeeApp/queryJobDetail",requestData,new SimpleCallback(){
                    @Override
                    public void doExtra(JSONObject responseData) {
                        // Named resultStatus so that the activity's integer status field can still
                        // be read below as WarningDetail.this.status.
                        String resultStatus = responseData.optString("status");
                        if ("SUCCESS".equals(resultStatus)){
                            // Every field is read with optString, so a missing key shows as an
                            // empty string instead of throwing.
                            JSONObject obj = responseData.optJSONObject("responseData");
                            String number = obj.optString("number");
                            tv_ls.setText(number);
                            String name = obj.optString("name");
                            tv_mc.setText(name);
                            String jobType = obj.optString("jobType");
                            tv_lx.setText(jobType);
                            String alarmDate = obj.optString("alarmDate");
                            tv_gjsj.setText(alarmDate);
                            String level = obj.optString("level");
                            tv_gjjb.setText(level);
                            String alarmType = obj.optString("alarmType");
                            tv_gjlx.setText(alarmType);
                            String equipmentType = obj.optString("equipmentType");
                            tv_sblx.setText(equipmentType);
                            String equipmentName = obj.optString("equipmentName");
                            tv_sbmc.setText(equipmentName);
                            String signUrl = obj.optString("signUrl");
                            tv_xhqd.setText(signUrl);
                            String belongProject = obj.optString("belongProject");
                            tv_ssxm.setText(belongProject);
                            String dealPeople= obj.optString("dealPeople");
                            tv_clr.setText(dealPeople);
                            tv_clrr.setText(dealPeople);
                            String dealTime = obj.optString("dealTime");
                            tv_clsj.setText(dealTime);
                            String dealExplain = obj.optString("dealExplain");
                            tv_sm.setText(dealExplain);

                            //1待处理，2已超时，3已处理
                            if (WarningDetail.this.status == 1){
                                tv_zt.setText("待处理");
                            }else if (WarningDetail.this.status == 2){
                                tv_zt.setText("已超时");
                            }else if (WarningDetail.this.status == 3){
                                tv_zt.setText("已处理");
                            }
                        }
                    }
                });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
