/*
 * Runs the login screen: it collects an account, a password and an image captcha code, passes them
 * to LoginUtil.login, and routes the result to the change-password screen, the main tab screen, or
 * an SMS second-step dialog. onCreate finds the views, wires listeners, restores the last account
 * and fetches the captcha image. The captcha is fetched again when its image is tapped, after a
 * failed login, and when the SMS step reports oauth2_1002477. In union mode a role list is fetched
 * first and feeds a spinner whose selection sets role and roleId. The account field also takes a
 * five-character command that changes the global debug settings instead of logging in.
 */
package com.vallevel.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.common.utils.StringUtils;
import com.common.utils.ToastUtils;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.R;
import com.vallevel.oa.base.ConfirmDialog;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.track.EventTrack;
import com.vallevel.oa.utils.LoginUtil;
import com.vallevel.oa.utils.NetUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.StatusBarUtil;
import com.lzy.okhttputils.callback.AbsCallback;
import com.orhanobut.logger.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private TextView mInfo;
    private EditText mUserName;
    private EditText mUserPassword;
    private CheckBox mShowPwdCheckBox;
    private Button mLoginButton;
    private ImageView iv_clear_name;
    private EditText etVerifyCode;
    private ImageView ivVerifyCode;
    /**
     * Target page name taken from the caller's "toPage" intent extra in onCreate.
     */
    private String mToPage;

    /**
     * One map per role, keyed "type", built in the same order as RoleInfos, so one spinner
     * position indexes both lists.
     */
    private List<Map<String, Object>> roleList;//用于显示
    /**
     * Filled by queryRoleData; each successful response appends to this list rather than replacing
     * it.
     */
    private List<RoleInfo> RoleInfos = new ArrayList<>();
    /**
     * role and roleId stay empty strings until the spinner reports a selection.
     */
    private String role = "";
    private String roleId = "";
    private SimpleAdapter roleAdapter;
    private String[] roleArray;
    private Spinner roleSpinner;
    private RelativeLayout role_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        mToPage = intent.getStringExtra("toPage");

        mInfo = (TextView) findViewById(R.id.info);
        //角色选择模式
        if (AppConfig.UNION_FEATURE) {
            role_layout = (RelativeLayout) findViewById(R.id.role_layout);
            roleSpinner = (Spinner) findViewById(R.id.sp_role);
            role_layout.setVisibility(View.VISIBLE);
        }
        mUserName = (EditText) findViewById(R.id.user_name);
        mUserPassword = (EditText) findViewById(R.id.user_pwd);
        mShowPwdCheckBox = (CheckBox) findViewById(R.id.show_pwd);
        mLoginButton = (Button) findViewById(R.id.login);
        iv_clear_name = (ImageView) findViewById(R.id.iv_clear_name);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        ivVerifyCode = (ImageView) findViewById(R.id.iv_verify_code);

        // Listeners are attached only after every view field is assigned, because the handlers
        // read those fields.
        setListener();
        NetworkUtils.networkFilter(this);

        //联合账号模式,发起角色请求
        if (AppConfig.UNION_FEATURE) {
            queryRoleData();
        }
        // With a saved account, the cursor goes to its end and focus moves to the password, so
        // only the password has to be typed.
        String lastAccount = SharedPreferenceUtils.getString(this, "last_account");
        if (!TextUtils.isEmpty(lastAccount)) {
            mUserName.setText(lastAccount);
            mUserName.setSelection(mUserName.getText().length());
            mUserPassword.requestFocus();
        }

        // A captcha image is requested on every creation so the verify-code field has an image to
        // match.
        fillVerifiedImg();
    }

    /**
     * Decodes the response bytes into a Bitmap on the callback's parse step, then shows it in
     * onResponse.
     */
    final void fillVerifiedImg() {
        AbsCallback callback = new AbsCallback() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and
                // setImageBitmap(null) then clears the image.
                byte[] imgData = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                // The bitmap is returned here and applied in onResponse.
                return bitmap;
            }

            @Override
            public void onResponse(boolean isFromCache, Object data, Request request, Response response) {
                ivVerifyCode.setImageBitmap((Bitmap) data);
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Errors are only logged; the image view keeps whatever bitmap it had before.
                if (e != null) {
                    Log.e("err:", e.getMessage());
                }
            }
        };

        LoginUtil.askForVerifiedImg(this, callback);
    }

    @Override
    protected void setStatusBar() {
        // White status bar with light mode, so the status bar icons draw dark against it.
        StatusBarUtil.setColor(this, getStatusBarColor(), getStatusBarAlpha());
        StatusBarUtil.setLightMode(this);
        //设置根视图
        StatusBarUtil.setRootView(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(android.R.color.white);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used by gotoChangePWD; after the password is changed, the old
        // password is cleared so the user logs in again with the new one.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            mUserPassword.setText("");
            mUserPassword.requestFocus();
            toast("请重新登录", Toast.LENGTH_SHORT);
        }
    }

    private void setListener() {

        // Changing the input type moves the cursor to the start, so it is put back at the end of
        // any typed password.
        mShowPwdCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mUserPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mUserPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        if (!TextUtils.isEmpty(mUserPassword.getText()))
                            mUserPassword.setSelection(mUserPassword.getText().length());
                        mUserPassword.requestFocus();
                    }
                });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed through the password field's window token before the
                // request starts.
                hideKeygard();
                login();
            }
        });
        iv_clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName.setText("");
                mUserName.requestFocus();
            }
        });
        ivVerifyCode.setOnClickListener(v ->
                fillVerifiedImg());
    }

    /**
     * Order of checks: network state first, then the debug command, then empty account, password
     * and verify code, each stopping with a toast; values are trimmed, so whitespace-only input
     * counts as empty.
     */
    public void login() {
        if (NetUtil.isNetworkErrThenShowMsg()) {
            return;
        }

        final String account = mUserName.getText().toString().trim();
        final String pwd = mUserPassword.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();
        // Checked before the empty-field checks, so a command such as "*#13#" works with the
        // password and code fields left blank.
        if (operateCommand(account)) return;

        if (StringUtils.isEmpty(account)) {
            toast(getResources().getString(R.string.string_name_null), Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            toast(getResources().getString(R.string.string_pwd_null), Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(verifyCode)) {
            toast(getResources().getString(R.string.string_verify_code_null), Toast.LENGTH_SHORT);
            return;
        }

        showDialog();
        LoginUtil.login(this, account, pwd, verifyCode, new LoginUtil.ILoginListener() {
            @Override
            public void loginSucceed(int isFirstLogin) {
                dismissDialog();
                // Only the value 1 sends the user to change the password; any other value opens
                // the main page.
                if (isFirstLogin == 1)
                    gotoChangePWD(account);
                else
                    gotoMainPage();
            }

            @Override
            public void loginFailed(int statusCode, String jbErrCode) {
                dismissDialog();
                // A failed attempt always loads a new captcha, so the code just typed must be
                // entered again.
                toast(jbErrCode);
                fillVerifiedImg();
            }

            @Override
            public void loginSMSCode(String phone, String session) {
                dismissDialog();
                SMSDialog dialog = new SMSDialog();
                dialog.setInfo(phone, session);
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener<String>() {
                    @Override
                    public void confirm(String smsCode) {
                        showDialog();
                        // The SMS login sends the original account and password again, together
                        // with the phone, the typed code and the session.
                        LoginUtil.loginBySMS(activity, account, pwd, phone, smsCode, session, new LoginUtil.ILoginSMSListener() {
                            @Override
                            public void loginSMSSucceed() {
                                dismissDialog();
                                gotoMainPage();
                            }

                            @Override
                            public void loginSMSFailed(int statusCode, String jbErrCode) {
                                dismissDialog();
                                toast(jbErrCode);
                            }
                        });
                    }
                });
                dialog.showSelf(getSupportFragmentManager(), "tag");
            }
        });
    }

    /**
     * The account is passed as the "phone" extra, and request code 10000 is what onActivityResult
     * checks.
     */
    final void gotoChangePWD(String account) {
        Intent intent = new Intent(this, ChangePWDActivity.class);
        intent.putExtra("phone", account);
        startActivityForResult(intent, 10000);
    }

    final void gotoMainPage() {
        // RESULT_OK reaches whoever started this screen, and finish() removes the login screen so
        // Back from the main page does not return to it.
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("logined", true);
        startActivity(intent);
        finish();
    }

    /**
     * Resolves the string resource and shows it in the info text view, making that view visible.
     */
    private void showInfo(int info) {
        showInfo(getString(info));
    }

    private void showInfo(String info) {
        mInfo.setVisibility(View.VISIBLE);
        mInfo.setText(info);
    }

    private void hideKeygard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mUserPassword.getWindowToken(), 0);
    }

    /**
     * 操作命令
     *
     * @return 输入的是操作命令则返回true,否则返回false
     */
    private boolean operateCommand(String cmd) {
        //*#01#~*#05# 或者 *#11#~*#15#
        if (cmd == null || cmd.length() != 5)
            return false;// length 为5
        if (!cmd.startsWith("*#"))
            return false;// 以*#开始
        if (!cmd.endsWith("#"))
            return false;// 以#结束
        // Character 2 chooses the debug flag ('0' off, '1' on) and character 3 the log level '1'
        // to '5'; for example "*#21#" is rejected at character 2 and "*#16#" at character 3.
        char ifDeb = cmd.charAt(2);
        char lvl = cmd.charAt(3);
        boolean isDebug;
        if (ifDeb == '0') {
            isDebug = false;
        } else if (ifDeb == '1') {
            isDebug = true;
        } else return false;

        // The empty branch means only '1' to '5' continue; any other character returns false.
        if (lvl >= '1' && lvl <= '5') {
        } else return false;

        LogLevel level = LogLevel.valueOf(String.valueOf(lvl));
        ToastUtils.show("set IS_DEBUG:" + isDebug
                + " LOG_LEVEL:" + level);
        // These are process-wide AppConfig fields, so the change reaches everything that reads
        // them, not just this screen.
        AppConfig.IS_DEBUG = isDebug;
        AppConfig.LOG_LEVEL = level;

        return true;
    }

    /**
     * Static dialog that reaches the screen by casting mContext to LoginActivity, so it must be
     * shown from a LoginActivity; setInfo has to be called before showing because initView reads
     * mPhone.
     */
    static public class SMSDialog extends ConfirmDialog {
        private TextView tvPhone;
        private EditText etSMS;
        private TextView tvSendSMS;
        private Button btnLogin;
        private String mPhone;
        private String mTmpAccessToken;
        private TimeCount mTimeCount;

        @Override
        protected void initView(View view) {
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            etSMS = (EditText) view.findViewById(R.id.et_sms);
            tvSendSMS = (TextView) view.findViewById(R.id.tv_send_sms);
            btnLogin = (Button) view.findViewById(R.id.btn_login);
            tvSendSMS.setOnClickListener(v -> sendSMS());
            btnLogin.setOnClickListener(v -> loginBySMS());
            if (!TextUtils.isEmpty(mPhone)) {
                // Masks the middle four digits of an eleven-digit run, e.g. "12345678901" becomes
                // "123****8901"; text without such a run is shown unchanged.
                String newPhone = mPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tvPhone.setText("账户绑定手机号码：" + newPhone);
            }
        }

        public void setInfo(String phone, String tmpAccessToken) {
            mPhone = phone;
            mTmpAccessToken = tmpAccessToken;
        }

        /**
         * An empty code only shows a toast; otherwise the code goes to the confirm listener, which
         * LoginActivity.login sets to run the SMS login.
         */
        private void loginBySMS() {
            String smsCode = this.etSMS.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ((LoginActivity) mContext).toast(getResources().getString(R.string.string_input_validate_code), Toast.LENGTH_SHORT);
                return;
            }
            if (mOnConfirmListener != null)
                mOnConfirmListener.confirm(smsCode);
        }

        /**
         * On stateCode jb_000000 the countdown runs for sms_expired_minutes times 60000 ms,
         * defaulting to 60000; for example "5" gives 300000 ms, and a non-numeric value keeps
         * 60000.
         */
        public void sendSMS() {
            ((LoginActivity) mContext).showDialog();
            LoginUtil.askForSMS(mContext, mPhone, mTmpAccessToken, new OkHttpJsonCallback() {
                @Override
                public void onJsonResponse(boolean isFromCache, JSONObject result, Request request, Response response) {
                    ((LoginActivity) mContext).dismissDialog();
                    String stateCode = result.optString("stateCode");
                    if (stateCode.equals("jb_000000")) {
                        // The timer is built only on the first success; later successes restart
                        // the same timer with its original duration.
                        if (mTimeCount == null) {
                            String sms_expired_minutes = result.optJSONObject("data").optString("sms_expired_minutes");
                            int millis = 60000;
                            if (!TextUtils.isEmpty(sms_expired_minutes)) {
                                try {
                                    millis = Integer.parseInt(sms_expired_minutes) * 60000;
                                } catch (Exception ignored) {
                                }
                            }
                            mTimeCount = new SMSDialog.TimeCount(millis, 1000);
                        }
                        mTimeCount.start();
                    } else if (stateCode.equals("oauth2_1002477")) {
                        dismissSelf();
                        ((LoginActivity) mContext).fillVerifiedImg();
                    }
                    ((LoginActivity) mContext).toast(result.optString("description"));
                }

                @Override
                public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                    super.onJsonError(isFromCache, call, response, e);
                    ((LoginActivity) mContext).dismissDialog();
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_sms;
        }

        @Override
        protected boolean isCanceledOnTouchOutside() {
            return false;
        }

        /**
         * Cancelling the timer stops its callbacks from touching tvSendSMS after the dialog is
         * destroyed.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mTimeCount != null) {
                mTimeCount.cancel();
                mTimeCount = null;
            }
        }

        /**
         * Each tick disables the send link and shows the whole seconds left; 59999 ms shows 59
         * because of integer division. When it finishes, the link is enabled again with its
         * original text.
         */
        private class TimeCount extends CountDownTimer {
            public TimeCount(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            }

            @Override
            public void onFinish() {// 计时完毕时触发
                tvSendSMS.setText(getString(R.string.string_get_validate_code));
                tvSendSMS.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {// 计时过程显示
                tvSendSMS.setEnabled(false);
                tvSendSMS.setText(millisUntilFinished / 1000 + getString(R.string.string_second));
            }
        }

    }

    /**
     * One role entry read from an item of the role response's "data" array.
     */
    public class RoleInfo {
        public String id;
        public String name;
        public String code;
    }

    //查询用户角色数据,联合服务才启动，普通服务不考虑

    public void queryRoleData() {
        //发送请求到网络
        String url = "http://api-test.example/jcp/api/query/tenancy";

        // The role request is posted with an empty JSON body.
        JSONObject params = new JSONObject();
        NetworkUtils.httpPost(this, url, params, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject response) {
                // Only status "1" is treated as success; a missing or empty data array returns
                // before the spinner is set up, and any other status shows the response's
                // "message".
                String status = response.optString("status");
                if ("1".equals(status)) {
                    JSONArray array = response.optJSONArray("data");
                    if (array == null || array.length() == 0) {
                        return;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        RoleInfo role = new RoleInfo();
                        role.id = json.optString("id");
                        role.name = json.optString("name");
                        role.code = json.optString("code");
                        RoleInfos.add(role);
                    }
                    // The spinner is built only after every entry of this response has been added.
                    initRoleSpinner();
                } else {
                    ToastUtils.show(response.optString("message"));
                }
            }
        });
    }


    /**
     * Opens the role spinner's dropdown when another view is clicked; roleSpinner exists only in
     * union mode.
     */
    public void onRoleClick(View v) {
        roleSpinner.performClick();
    }

    /**
     * The adapter maps each map's "type" value into R.id.title of the spinner row layout; with no
     * roles the spinner gets no adapter or listener.
     */
    private void initRoleSpinner() {
        int roleSize = RoleInfos.size();
        roleList = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < roleSize; i++) {
            String name = RoleInfos.get(i).name;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", name);
            roleList.add(map);
        }

        if (roleSize > 0) {
            String[] from = {"type"};
            int[] to = {R.id.title};
            roleAdapter = new SimpleAdapter(this, roleList, R.layout.certificate_type_spinner, from, to);
            roleSpinner.setAdapter(roleAdapter);
            roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, Object> dataSet = (HashMap<String, Object>) roleList.get(position);
                    // The position indexes RoleInfos directly, which works because roleList was
                    // built from it in the same order.
                    role = RoleInfos.get(position).name;
                    roleId = RoleInfos.get(position).id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit event is recorded on the key-down of Back, then the default key handling still
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            EventTrack.getInstance().exitFromLoginPage();
        }
        return super.onKeyDown(keyCode, event);
    }
}
