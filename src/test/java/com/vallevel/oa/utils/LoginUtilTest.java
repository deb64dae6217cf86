/*
 * Runs LoginUtil's real login and token handling against the stub server. The login helper turns
 * the async listener into a value in result that the test can wait for. The refresh test then
 * swaps in a stale token through the common headers, so the next call draws a 401. Token expiry is
 * seen through an EventBus subscriber that is registered around each test.
 */
package com.vallevel.oa.utils;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.androidquery.callback.AjaxStatus;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.bus.TokenExpiredEvent;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import okhttp3.Response;

/**
 * Login and the token's refresh against the stand-in server: password + captcha login stores the session and the
 * auth headers (a wrong password reaches the listener as the server's message); a 401 refreshes
 * the token once and resends; a refused refresh posts TokenExpiredEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    /**
     * Slot 0 holds the outcome: the login type, the error code, or "sms". Slot 1 holds a failure's
     * message. An array is used so the anonymous listener can write into it.
     */
    private final Object[] result = new Object[2];
    /**
     * Set only by onEvent when a TokenExpiredEvent arrives.
     */
    private boolean expired;

    @Before
    public void setUp() throws Exception {
        // Without registering, onEvent never runs and the expiry assertion would time out.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from receiving events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TokenExpiredEvent event) {
        expired = true;
    }

    private void login(String account, String pwd) throws InterruptedException {
        // Only slot 0 is reset, because waitFor watches it. Slot 1 keeps any earlier failure
        // message.
        result[0] = null;
        // "8888" is the captcha sent with every login in these tests.
        LoginUtil.login(AppContext.getAppContext(), account, pwd, "8888", new LoginUtil.ILoginListener() {
            @Override
            public void loginSucceed(int type) {
                result[0] = type;
            }

            @Override
            public void loginFailed(int errorCode, String msg) {
                result[0] = errorCode;
                result[1] = msg;
            }

            @Override
            public void loginSMSCode(String phone, String tmp_access_token) {
                result[0] = "sms";
            }
        });
        waitFor(() -> result[0] != null);
    }

    @Test
    public void loginStoresSessionAndWrongPasswordShowsTheServersMessage() throws Exception {
        // The stub server refuses "000000", so the listener gets ERROR_RET along with the message
        // text the server sent.
        login("zhangsan", "000000");
        assertEquals(LoginUtil.ERROR_RET, result[0]);
        assertEquals("用户名或密码错误", result[1]);

        login("zhangsan", "123456");
        assertEquals(LoginUtil.LOGIN_ACCOUNT, result[0]);
        String token = Session.getInstance().getToken();
        assertNotNull(token);
        assertEquals("10001", Session.getInstance().getUserId());
        // A successful login puts the session token into OkHttpUtils' common headers, so later
        // requests carry it.
        assertEquals(token, OkHttpUtils.getInstance().getCommonHeaders().get("token"));
        // The server records the account under the request parameter "l".
        assertEquals("zhangsan", server.last("/unchecked/login").param("l"));
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallResent() throws Exception {
        login("zhangsan", "123456");
        // Replacing the headers with a token the server does not know makes the next call fail
        // with 401.
        setToken("AT-stale");
        // execute() is synchronous, so the refresh and the resend both finish before it returns.
        Response response = OkHttpUtils.get("https://m.staff-oa.example/ucsmanager/api/v1/bill/total").execute();
        assertEquals(200, response.code());
        assertNotNull(server.last("/oauth2/oauth/refresh_token"));
        // The resent call carries the refreshed token, not the stale one.
        assertNotEquals("AT-stale", server.last("/ucsmanager/api/v1/bill/total").header("token"));

        // The server refuses an unknown refresh token, so the caller gets the 401 back and the
        // expiry event is posted.
        Session.getInstance().setRefreshToken("RT-unknown");
        setToken("AT-stale");
        response = OkHttpUtils.get("https://m.staff-oa.example/ucsmanager/api/v1/bill/total").execute();
        assertEquals(401, response.code());
        // The event may be posted after execute returns, so wait for it.
        waitFor(() -> expired);
        assertTrue(expired);
    }

    @Test
    public void aLegacyReplyOfAnExpiredTokenOpensTheLogin() throws Exception { // the AQuery calls' answer "r":"2"
        // The callback is called directly with a reply of "r":"2" and HTTP status 200, so no
        // request is made. doExtra is left empty because the expired-token path does not reach it
        // in this test.
        new SimpleCallback() {
            @Override
            public void doExtra(JSONObject data) {
            }
        }.callback("http://push.example:8080/pushservice-webapp/client/fetchPushes.do", new JSONObject("{\"r\":\"2\"}"), new AjaxStatus(200, "OK"));
        assertEquals("com.vallevel.oa.activity.LoginActivity",
                Shadows.shadowOf(AppContext.getAppContext()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets both forms of the token header, the raw "token" and "Authorization: bearer ...", so a
     * request carries the given token either way.
     */
    private static void setToken(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", token);
        headers.put("Authorization", "bearer " + token);
        OkHttpUtils.getInstance().addCommonHeaders(headers);
    }
}
