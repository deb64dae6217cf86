/*
 * Runs the login screen against a stub server that the rule starts with StubServer::start. Each
 * test builds a fresh login activity in start(), fills account, password and the fixed captcha
 * through tapLogin, then follows the Intent the screen starts. The Session singleton is read back
 * to see which user got in. The password-change test builds the change screen from the started
 * Intent, then hands its outcome back by calling onActivityResult directly.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: password + captcha login opens the main screen (a wrong password
 * shows the server's message); an account with the SMS step logs in with the texted code; a first
 * login goes through the password change and then logs in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    /**
     * The captcha is fixed at 8888; the first test checks that it is sent as the ic parameter.
     */
    private void tapLogin(String account, String pwd) {
        ((EditText) login.findViewById(R.id.user_name)).setText(account);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(pwd);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("8888");
        login.findViewById(R.id.login).performClick();
    }

    /**
     * Polls because the login reply is asynchronous; waitFor returns the first non-null Intent.
     */
    private Intent nextStarted(Activity from) throws InterruptedException {
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOpensTheMainScreen() throws Exception {
        // Waits for the captcha image request the screen makes on opening, so the first login is
        // not tapped on a half-set-up screen.
        assertNotNull(server.await("/oauth2/oauth/image_code", 5000));
        tapLogin("zhangsan", "000000");
        // A wrong password shows the server's message as a toast, with no screen started.
        assertEquals("用户名或密码错误", waitFor(ShadowToast::getTextOfLatestToast));

        tapLogin("zhangsan", "123456");
        Intent main = nextStarted(login);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is told it was reached through login by the logined extra.
        assertTrue(main.getBooleanExtra("logined", false));
        assertTrue(login.isFinishing());
        assertEquals("10001", Session.getInstance().getUserId());
        assertEquals("8888", server.last("/unchecked/login").param("ic"));
    }

    @Test
    public void smsStepLogsInWithTheTextedCode() throws Exception {
        tapLogin("lisi", "123456");
        // The SMS step shows a DialogFragment tagged "tag"; idling the main looper lets its dialog
        // be created, so the views inside can be found.
        DialogFragment sms = waitFor(() -> (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("tag"));
        ShadowLooper.idleMainLooper();
        android.view.View view = sms.getDialog().findViewById(R.id.tv_phone);
        // The bound phone number appears masked in the dialog.
        assertEquals("账户绑定手机号码：138****0002", ((TextView) view).getText().toString());
        sms.getDialog().findViewById(R.id.tv_send_sms).performClick();
        assertEquals("验证码已发送", waitFor(ShadowToast::getTextOfLatestToast));
        ((EditText) sms.getDialog().findViewById(R.id.et_sms)).setText("123456");
        sms.getDialog().findViewById(R.id.btn_login).performClick();

        assertEquals(MainTabActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("10002", Session.getInstance().getUserId());
        assertNotNull(server.last("/login_sms_confirm"));
    }

    @Test
    public void firstLoginChangesThePasswordThenLogsIn() throws Exception {
        tapLogin("wangwu", "000000");
        // A first login starts the password change and passes the account in the phone extra.
        Intent change = nextStarted(login);
        assertEquals(ChangePWDActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("wangwu", change.getStringExtra("phone"));

        ChangePWDActivity pwd = Robolectric.buildActivity(ChangePWDActivity.class, change).setup().get();
        pwd.findViewById(R.id.btn_validate_code).performClick();
        // The verification code request must be recorded before the code is filled in and
        // submitted.
        waitFor(() -> server.last("/query/vcode"));
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per main-loop turn
        ((EditText) pwd.findViewById(R.id.et_validate_code)).setText("123456");
        ((EditText) pwd.findViewById(R.id.et_pwd_new)).setText("abc12345");
        ((EditText) pwd.findViewById(R.id.et_pwd_confirm)).setText("abc12345");
        pwd.findViewById(R.id.btn_sure).performClick();
        waitFor(pwd::isFinishing);
        // The change screen finishes with RESULT_OK, which is what the login screen acts on next.
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        ShadowLooper.idleMainLooper();

        // The result is delivered by hand with the request code the login screen checks. It then
        // shows 请重新登录 and clears the password field, so the new password must be typed in again.
        login.onActivityResult(10000, Activity.RESULT_OK, null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) login.findViewById(R.id.user_pwd)).getText().toString());
        tapLogin("wangwu", "abc12345");
        assertEquals(MainTabActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
