/*
 * Lets the user set a new password for the phone number passed in the intent. A first request asks
 * the server to send a verification code. A second request submits that code together with the new
 * password. A successful code request starts a 60-second countdown that keeps the code button
 * disabled. The countdown object is kept in a field, reused on later requests and canceled in
 * onDestroy. The two check boxes show or mask their password fields, focus changes recolor each
 * field's underline, and checkInput must pass before the change request is sent.
 */
package com.vallevel.oa.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePWDActivity extends com.vallevel.oa.mvp.ui.activity.base.BaseActivity {
    /**
     * Countdown that locks the code button. It is created on the first successful code request,
     * reused by later ones, and canceled and cleared in onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Phone number from the "phone" intent extra. It is shown in tvPhone, sent as "mobile" when
     * requesting a code, and sent as "loginName" when changing the password.
     */
    private String mPhoneNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_validate_code)
    EditText etValidateCode;
    @BindView(R.id.btn_validate_code)
    TextView btnValidateCode;
    @BindView(R.id.view_line_validate_code)
    View viewLineValidateCode;

    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.cb_pwd_new)
    CheckBox cbPwdNew;
    @BindView(R.id.view_line_pwd_new)
    View viewLinePwdNew;

    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;
    @BindView(R.id.cb_pwd_confirm)
    CheckBox cbPwdConfirm;
    @BindView(R.id.view_line_pwd_confirm)
    View viewLinePwdConfirm;

    @BindView(R.id.btn_sure)
    Button btnSure;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The number is read once here. If the extra is missing, mPhoneNum stays null and putOpt
        // then leaves the key out of both request bodies.
        mPhoneNum = getIntent().getStringExtra("phone");
        tvPhone.setText(mPhoneNum);
    }

    @OnClick(R.id.btn_validate_code)
    public void validateCodeClick() {
        // The request body has the form {"params": {"mobile": ..., "verifyType": "3"}}, with
        // verifyType sent as that fixed string.
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.putOpt("mobile", mPhoneNum);
            params.putOpt("verifyType", "3");
            json.putOpt("params", params);

            // The loading page is shown before sending and hidden in both callbacks, so every
            // outcome has to call hideLoadPage.
            showLoadPage();
            // The request is tagged with this activity, so it can be found later by that tag.
            OkHttpUtils.post("https://portal.example/api/third/party/user/query/vcode")
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {
                            hideLoadPage();
                            // Only a 200 response with parsed JSON is acted on; any other response
                            // just closes the loading page.
                            if (response.code() == 200 && data != null) {
                                // A status of "1" starts the countdown; any other status shows the
                                // server's "message" text.
                                if ("1".equals(data.optString("status"))) {
                                    // 点击获取验证码后，验证码按钮变为不可点状态，并且显示秒数，每隔一秒刷新一次，60s后恢复可点击状态
                                    if(null == mTimeCount){
                                        mTimeCount = new TimeCount(60 * 1000, 1000);
                                    }
                                    mTimeCount.start();
                                }else{
                                    showMsg(data.optString("message"));
                                }
                            }
                        }

                        @Override
                        public void onJsonError(boolean isFromCache, Call call, Response response, Exception error) {
                            hideLoadPage();
                            // Any failed request shows the same retry message; the error details
                            // are not shown.
                            showMsg(R.string.retry_after);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnCheckedChanged({R.id.cb_pwd_new, R.id.cb_pwd_confirm})
    public void checkedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each check box controls only its own field: checked shows the text as typed, unchecked
        // masks it.
        switch (buttonView.getId()) {
            case R.id.cb_pwd_new:
                if (isChecked) {
                    //如果选中，显示密码
                    etPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    etPwdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text; an empty field is skipped.
                if(!TextUtils.isEmpty(etPwdNew.getText())){
                    etPwdNew.setSelection(etPwdNew.getText().length());
                }
                // Focus returns to the field after the toggle, which also recolors its underline
                // through focusChange.
                etPwdNew.requestFocus();
                break;
            case R.id.cb_pwd_confirm:
                if (isChecked) {
                    //如果选中，显示密码
                    etPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    etPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if(!TextUtils.isEmpty(etPwdConfirm.getText())){
                    etPwdConfirm.setSelection(etPwdConfirm.getText().length());
                }
                etPwdConfirm.requestFocus();
                break;
        }
    }

    @OnFocusChange({R.id.et_validate_code, R.id.et_pwd_new, R.id.et_pwd_confirm})
    public void focusChange(View v, boolean hasFocus) {
        // The field is matched by view id. Its underline takes the first color while it has focus
        // and the second once focus leaves.
        switch (v.getId()) {
            case R.id.et_validate_code:
                if (hasFocus) {
                    viewLineValidateCode.setBackgroundColor(Color.parseColor("#2BB2C1"));
                } else {
                    viewLineValidateCode.setBackgroundColor(Color.parseColor("#dfdfdf"));
                }
                break;
            case R.id.et_pwd_new:
                if (hasFocus) {
                    viewLinePwdNew.setBackgroundColor(Color.parseColor("#2BB2C1"));
                } else {
                    viewLinePwdNew.setBackgroundColor(Color.parseColor("#dfdfdf"));
                }
                break;
            case R.id.et_pwd_confirm:
                if (hasFocus) {
                    viewLinePwdConfirm.setBackgroundColor(Color.parseColor("#2BB2C1"));
                } else {
                    viewLinePwdConfirm.setBackgroundColor(Color.parseColor("#dfdfdf"));
                }
                break;
        }
    }

    @OnClick(R.id.btn_sure)
    public void sureClick() {
        // Nothing is sent unless checkInput passes; on failure checkInput has already shown a
        // message and moved focus.
        if (checkInput()) {
            // Values are trimmed the same way as in checkInput, so the password sent is the one
            // that passed validation.
            String validateCode = etValidateCode.getText().toString().trim();
            String pwdNew = etPwdNew.getText().toString().trim();
            JSONObject json = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                // The phone number doubles as the login name.
                params.putOpt("loginName", mPhoneNum);
                params.putOpt("password", pwdNew);
                params.putOpt("verifyCode", validateCode);
                json.putOpt("params", params);

                showLoadPage();
                OkHttpUtils.post("https://portal.example/api/third/party/user/modify/password")
                        .tag(this)
                        .postJson(json.toString())
                        .execute(new OkHttpJsonCallback() {
                            @Override
                            public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {
                                hideLoadPage();
                                if (response.code() == 200 && data != null) {
                                    // This endpoint reports success as "r" equal to "0" and puts
                                    // its text in "m". The code request instead uses "status" and
                                    // "message".
                                    if ("0".equals(data.optString("r"))) {
                                        // RESULT_OK tells the calling screen that the password
                                        // changed before this screen closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }else{
                                        showMsg(data.optString("m"));
                                    }
                                }
                            }

                            @Override
                            public void onJsonError(boolean isFromCache, Call call, Response response, Exception error) {
                                hideLoadPage();
                                showMsg(R.string.retry_after);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its message and focusing
     * the field at fault. The order is: code empty, new password empty, confirmation empty,
     * length, then match.
     */
    private boolean checkInput() {
        String validateCode = etValidateCode.getText().toString().trim();
        String pwdNew = etPwdNew.getText().toString().trim();
        String pwdConfirm = etPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(validateCode)) {
            showMsg(R.string.string_input_validate_code);
            etValidateCode.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwdNew)) {
            showMsg(R.string.string_input_pwd);
            etPwdNew.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            showMsg(R.string.string_input_confirm_pwd);
            etPwdConfirm.requestFocus();
            return false;
        }
        // Length is counted after trimming and only on the new password. For example, " abc1234 "
        // trims to 7 characters and fails here, while "abc12345" (8) passes; the confirmation must
        // then equal it exactly.
        if (pwdNew.length() < 8) {
            showMsg(R.string.string_short_password);
            etPwdNew.requestFocus();
            return false;
        }
        if (!pwdNew.equals(pwdConfirm)) {
            showMsg(R.string.string_input_the_same_pwd);
            etPwdConfirm.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Drives the code button's label. Each tick disables the button and shows the whole seconds
     * left; finishing restores the original label and re-enables the button.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnValidateCode.setText(getString(R.string.string_get_validate_code));
            btnValidateCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnValidateCode.setEnabled(false);
            // Integer division drops the fraction, so 45300 ms left shows 45 followed by the
            // seconds suffix.
            btnValidateCode.setText(millisUntilFinished / 1000 + getString(R.string.string_second));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Canceling stops further ticks and onFinish, so the timer does not touch the button after
        // the activity is destroyed.
        if (null != mTimeCount) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }
}
