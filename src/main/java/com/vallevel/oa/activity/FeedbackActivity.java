/*
 * Screen where a user types free-text feedback and sends it to the server. The button handler
 * rejects empty text with a toast. Otherwise, if the network check passes, it posts a JSON body
 * holding the session user id and the text. When the reply's "r" field is "0", it shows a success
 * toast and sends message 2 to its handler, which closes the screen.
 */
package com.vallevel.oa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.ToastUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

//意见反馈
public class FeedbackActivity extends BaseActivity {
	private String TAG = "FeedbackFragment";
	private static final int FEEDBACK = 111;
	private Context context;
	private Button btn_feedback;
	private EditText my_feedback;
	private String feedback;
	private String admindId;
	private SharedPreferences.Editor editor = null;
	private int errorflag = 0;
	private int functionflag = 0;
	private int otherflag = 1;
	private String values;
	private SharedPreferences preferences = null;
	private int uiflag = 0;

	private void initView(){
		my_feedback = findViewById(R.id.my_feedback);
		btn_feedback = findViewById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only an exactly empty string is rejected, so text made of spaces alone is still
				// sent.
				feedback = my_feedback.getText().toString();
				if (feedback.equals("")){
					ToastUtils.show("反馈内容为空哦！");
				}else {
					// When the network check fails, nothing is posted and the typed text stays in
					// place.
					if (NetworkUtils.networkFilter(FeedbackActivity.this)) {
						JSONObject array = new JSONObject();
						try {
							array.put("employeeId", Session.getInstance().getUserId());
							array.put("messageInfo", feedback);
							NetworkUtils.httpPost(FeedbackActivity.this,"http://api.oa-portal.example/xt/per/leaveMessage.json",
									array,new SimpleCallback() {
										@Override
										public void doExtra(JSONObject jsonObject) {
											// Any reply whose "r" is not "0" is ignored here, so
											// the screen stays open with no message from this
											// code.
											if ("0".equals(jsonObject.optString("r"))) {
												ToastUtils.show("提交建议成功！",0);
												// Closing goes through the handler as message 2, so
												// finish is called from the handler's looper.
												handler.sendEmptyMessage(2);
											}
										}
									});
						} catch (JSONException e) {
							BrcLog.exception(e);
						}
					}
				}
			}
		});
		((TextView) findViewById(R.id.title_content_tv2)).setText("意见反馈");
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tab_feedback);
		context = this;
		initView();
	}

	/**
	 * Created without a looper, so it is bound to the thread that builds the activity; only
	 * message 2 is acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2){
				finish();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onPause() {
		// The dialog is inherited from the base activity and is dismissed whenever this screen
		// pauses.
		dialog.dismiss();
		super.onPause();
	}
}
