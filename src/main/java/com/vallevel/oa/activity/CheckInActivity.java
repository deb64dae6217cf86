/*
 * Shows a to-do order's details, received as intent extras, and offers two actions: calling the
 * customer and submitting a sign-in for the order. The sign-in reads userId, userName and token
 * from shared preferences and posts them with the order number through NetworkUtils. On an "r" of
 * "0" it shows a success toast and closes; on any other value it shows a failure toast and stays
 * open.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.common.utils.ToastUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInActivity extends BaseActivity {
    /**
     * Order number from the intent. It is displayed in tv_bh and sent as problemId in the sign-in.
     */
    private String todoOrderNum;
    private String customerName;
    /**
     * Used only by the call button.
     */
    private String customerPhone;
    private String customerAddress;
    private String createDate;
    private String TodoContent;
    private TextView tv_bh;
    private TextView tv_mc;
    private TextView tv_sj;
    private TextView tv_r;
    private TextView tv_nr;
    private Button bt_check;
    private ImageView iv_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        // All extras are read before initView, which copies them into the text views.
        todoOrderNum = getIntent().getStringExtra("todoOrderNum");
        customerName = getIntent().getStringExtra("customerName");
        customerPhone = getIntent().getStringExtra("customerPhone");
        customerAddress = getIntent().getStringExtra("customerAddress");
        createDate = getIntent().getStringExtra("createDate");
        TodoContent = getIntent().getStringExtra("TodoContent");
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        bt_check = (Button) findViewById(R.id.bt_check);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_bh = (TextView) findViewById(R.id.tv_bh);
        tv_mc = (TextView) findViewById(R.id.tv_mc);
        tv_sj = (TextView) findViewById(R.id.tv_sj);
        tv_r = (TextView) findViewById(R.id.tv_r);
        tv_nr = (TextView) findViewById(R.id.tv_nr);
        tv_bh.setText(todoOrderNum);
        // tv_mc shows the customer address.
        tv_mc.setText(customerAddress);
        tv_sj.setText(createDate);
        tv_r.setText(customerName);
        tv_nr.setText(TodoContent);

        //打电话
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty number shows a toast instead of dialing.
                if (customerPhone == null || customerPhone.equals("")) {
                    ToastUtils.show("电话号码为空！");
                } else {
                    // ACTION_CALL starts the call directly with a tel: URI built from the stored
                    // number.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerPhone)));
                }
            }
        });

        bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //员工在线报修签到
                String userId = SharedPreferenceUtils.getString(CheckInActivity.this, "userId");
                String userName = SharedPreferenceUtils.getString(CheckInActivity.this, "userName");
                String token = SharedPreferenceUtils.getString(CheckInActivity.this, "token");
                try {
                    JSONObject json = new JSONObject();
                    // The body has the form {"mo": {mn, mt, op, problemId, userId, userName}, "T":
                    // token}, with the token outside "mo".
                    JSONObject parameter = new JSONObject();
                    parameter.put("mn", "员工在线报修签到");
                    parameter.put("mt", "appNewRepireService");
                    parameter.put("op", "staffSign");
                    parameter.put("problemId", todoOrderNum);
                    parameter.put("userId", userId);
                    parameter.put("userName", userName);
                    json.put("mo", parameter);
                    json.put("T", token);
                    NetworkUtils.httpPost(CheckInActivity.this, "https://gateway.example/xt/app/submit.app", json, new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject json) {
                            // Success is "r" equal to "0": a toast shows, then the activity
                            // closes.
                            if ("0".equals(json.optString("r"))) {
                                toast("签到成功！", Toast.LENGTH_SHORT);
                                finish();
                            } else {
                                toast("签到失败！", Toast.LENGTH_SHORT);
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
    public void toast(Object msg, int duration) {
        if (msg != null) {
            Toast.makeText(this, msg.toString(), duration).show();
        }
    }
}
