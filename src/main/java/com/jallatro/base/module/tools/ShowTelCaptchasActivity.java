/*
 * Requests the verification codes sent to a typed phone number and shows what the server returns.
 * onClick puts the number under the key "tel" and hands it to UserProcessor with GET_TEL_CAPTCHAS
 * through processNetAction, showing the loading dialog meanwhile. onProcessSuccessResult closes
 * the dialog, shows the response description and, on success, the returned text.
 */
package com.jallatro.base.module.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;

import java.util.HashMap;
import java.util.Map;

public class ShowTelCaptchasActivity extends BaseActivity implements
		View.OnClickListener {
	
	EditText mInput;
	TextView mContent;

	@Override
	protected int bindLayoutId() {
		return R.layout.tools_tel_captchas;
	}

	@Override
	protected void initViews(Bundle bundle) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("获取验证码");
		mContent = (TextView) findViewById(R.id.content);
		mInput = (EditText) findViewById(R.id.input);
		createLoadingDialog(true, R.string.loading);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.get).setOnClickListener(this);
		findViewById(R.id.LButton).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.get) {
			String tel = mInput.getText().toString();
			// An empty number sends no request. The field's hint is shown as the prompt instead.
			if(!TextUtils.isEmpty(tel)){
				// The old result is cleared first, so a failed request leaves the view blank
				// rather than showing stale codes.
				mContent.setText("");
				showLoadingDialog();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("tel", tel);
				processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_TEL_CAPTCHAS, map);
			}else{
				show(mInput.getHint().toString());
			}
		} else if (id == R.id.LButton) {
			finish();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request,
			IResponse response) {
		dismissLoadingDialog();
		show(response.getResultDesc());
		// Only result code 0 with non-null data is treated as a String and displayed. Any other
		// code shows just the description.
		if(response.getResultCode()==0&&response.getResultData()!=null){
			String info = (String) response.getResultData();
			mContent.setText(info);
		}
	}

}
