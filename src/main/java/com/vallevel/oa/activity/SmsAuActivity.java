/*
 * Screen where a visitor invitation code is checked against the server. The button handler rejects
 * an empty code with a toast; otherwise verifyCode posts the current user name and the code as
 * JSON through NetworkUtils.httpPost. The SimpleCallback then always opens AuResultActivity with
 * the reply's message and status, and it adds the visitor's details from data only when status is
 * "1".
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客短信验证界面
 */
public class SmsAuActivity extends BaseActivity {

	private Button bt_au;
	private EditText ed_invitation_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_au);
		initView();
	}

	private void initView() {
		// The title bar comes from the framework form layout, so tv_title is looked up inside it
		// rather than from the activity.
		RelativeLayout rl = (RelativeLayout) findViewById(com.framework.form.R.id.title_bar);
		TextView tvTitle = (TextView) rl.findViewById(R.id.tv_title);
		tvTitle.setText("访客验证");
		ed_invitation_code = (EditText) findViewById(R.id.ed_invitation_code);
		bt_au=(Button) findViewById(R.id.bt_au);
		bt_au.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String invitationCode=ed_invitation_code.getText().toString();
				if (!StringUtils.isEmpty(invitationCode)){
					verifyCode(invitationCode);
				}else {
					// The toast reads 邀请码为空 ("invitation code is empty"), and no request is sent.
					toast("邀请码为空", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	private void verifyCode(String invitationCode) {
		JSONObject jsonObject=new JSONObject();
		Session session=Session.getInstance();
		try {
			// In the request body, appuser is the logged-in name from Session and current is the
			// code as typed.
			jsonObject.put("appuser",session.getUserName());
			jsonObject.put("current",invitationCode);
			NetworkUtils.httpPost(SmsAuActivity.this, "https://jcp.company.example/api/visitor/updateVisitorStatus", jsonObject, new SimpleCallback() {
				@Override
				public void doExtra(JSONObject jb) {
					Intent intent;
					// optString turns a numeric status into text, so a JSON 1 also matches "1"
					// below.
					String status=jb.optString("status");
					intent=new Intent(SmsAuActivity.this,AuResultActivity.class);
					if ("1".equals(status)){
						JSONObject jsonData=jb.optJSONObject("data");
						String projectName=jsonData.optString("projectName");
						String resourceName=jsonData.optString("resourceName");
						String customerName=jsonData.optString("customerName");
						String customerPhone=jsonData.optString("customerPhone");
						String visitorName=jsonData.optString("visitorName");
						String visitorPhone=jsonData.optString("visitorPhone");
						String sex=jsonData.optString("sex");
						String effectiveStartTime=jsonData.optString("effectiveStartTime");
						String effectiveEndTime=jsonData.optString("effectiveEndTime");
						String peopleNum=jsonData.optString("peopleNum");
						String current=jsonData.optString("current");
						String id=jsonData.optString("id");
						String state=jsonData.optString("state");
						// The result screen receives project, resource, customer and visitor
						// details, plus sex, end time, head count and state.
						intent.putExtra("projectName",projectName);
						intent.putExtra("resourceName",resourceName);
						intent.putExtra("customerName",customerName);
						intent.putExtra("customerPhone",customerPhone);
						intent.putExtra("visitorName",visitorName);
						intent.putExtra("sex",sex);
						intent.putExtra("effectiveEndTime",effectiveEndTime);
						intent.putExtra("peopleNum",peopleNum);
						intent.putExtra("state",state);
					}else if ("0".equals(status)){

					}
					String message=jb.optString("message");
					intent.putExtra("message",message);
					intent.putExtra("status",status);
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			// If building the body fails, the exception is logged through BrcLog, and no request
			// or result screen follows.
			BrcLog.exception(e);
		}

	}

	@Override
	public int getLevel() {
		return 2;
	}

	@Override
	public String getPageCode() {
		return "01015";
	}
}
