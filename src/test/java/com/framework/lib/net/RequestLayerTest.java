/*
 * Runs the request layer end to end against a local HTTP server that each test starts on a free
 * port. A RequestBuilder names the Processor class and an action, the Processor's bound Setting
 * turns the action into a URL and method, and the server answers. The Processor's hooks then
 * decide whether to take over the answer and parse it, and a SimpleResponseListener gets success
 * or fail. The server handler logs each request's path, Cookie and accessToken headers into
 * cookiesSeen and its body into bodiesSeen, which the tests read back by size or last element.
 * setUp records the previous initializer, base domain and proxy bypass property before installing
 * Init; tearDown restores all three and empties the static client.
 */
package com.framework.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.cookie.DefaultCookiesManager;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.sun.net.httpserver.HttpServer;
import com.vallevel.oa.ServerRule;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The request layer as the app's processors use it: settings build the call, the processor parses the
 * answer, the listener gets it on the main thread; cookies persist between calls.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Action ids; Setting.build and Processor.processBusiness branch on them, and any id not
     * listed, such as BROKEN, falls through to the broken path.
     */
    static final int LOGIN = 1, PROFILE = 2, ORGANS = 3, BROKEN = 4, EXPIRED = 5, COMMUNITIES = 6, UPLOAD = 7;
    /**
     * Copy-on-write lists because the server handler appends on its own thread while test methods
     * read; static and never cleared, so tests use only their size or last entry.
     */
    static final List<String> cookiesSeen = new CopyOnWriteArrayList<>();
    static final List<String> bodiesSeen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String nonProxyHosts;
    /**
     * Whatever initializer was registered before setUp; tearDown writes it back into the shared
     * slot.
     */
    private FrameworkInitializer previous;
    private String baseDomain;

    public static class Init extends FrameworkInitializer {
        @Override protected void terminateApp() { }
        @Override public OkHttpClient.Builder initOkHttpClientBuilder() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Gives the client a cookie manager, so the cookie set by the login answer is sent on
            // later calls.
            OkHttpProxy.updateCookieManager(builder, new DefaultCookiesManager());
            return builder;
        }
        @Override protected String getBaseDomain() { return null; }
        /**
         * Returned to Processor.getGlobalHeaders as the accessToken header value, which the
         * profile test sees as s1 in the log.
         */
        @Override public String getSessionStr() { return "s1"; }
        @Override public void initDownloadConfig() { }
    }

    public static class Setting extends RequestSetting {
        public Setting(int action, Object params) { super(action, params); }
        @Override public void build(int action, Object param) {
            // port is static and set in setUp before any request starts, so every build reads the
            // current test's server.
            String base = "http://127.0.0.1:" + port;
            if (action == LOGIN) urlWithoutBaseDomain(base + "/login").postForm();
            else if (action == PROFILE) urlWithoutBaseDomain(base + "/profile").postJson();
            else if (action == ORGANS) urlWithoutBaseDomain(base + "/organs").get().dataType(getListType(Organ.class));
            else if (action == COMMUNITIES) urlWithoutBaseDomain("https://fms.example/order-admin-api/rest-api/v6/organ/community/getCommunitysByUser").postForm();
            else if (action == EXPIRED) urlWithoutBaseDomain(base + "/expired").get();
            else if (action == UPLOAD) urlWithoutBaseDomain(base + "/upload").postFile();
            else urlWithoutBaseDomain(base + "/broken").get();
        }
    }

    public static class Organ { public String organId; public String name; }

    public static class Processor extends AbstractRequestProcessor {
        /**
         * Returning false leaves a failed answer to the layer's own handling, which for the 500
         * answer ends in the listener's fail.
         */
        @Override protected boolean processHttpFail(IRequest request, IResponse response) { return false; }
        // as the app's BaseProcessor: an expired-session code is taken over here and ends the call
        @Override protected boolean processHttpSuccess(IRequest request, IResponse response) {
            // True only for that exact result code string; the expired path returns it, so that
            // call reaches neither success nor fail.
            return "0000001".equals(response.getStringResultCode());
        }
        @Override protected void processBusiness(IRequest request, IResponse response) {
            if (request.getActionId() == PROFILE) {
                // Replaces the result with the name field of the data object; the profile test
                // expects that name and also expects the raw data to be null afterwards.
                response.setResultData(((JSONObject) response.getNetOriginalData()).optJSONObject("data").optString("name"));
            } else if (request.getActionId() == COMMUNITIES) {
                // The result becomes the number of elements in the data array, which the TLS test
                // expects to be 3.
                response.setResultData(((JSONObject) response.getNetOriginalData()).optJSONArray("data").length());
            }
        }
        /**
         * The layer uses this to find the Setting class that builds this processor's actions.
         */
        @Override protected Class<? extends RequestSetting> bindRequestSetting() { return Setting.class; }
        @Override public Map<String, String> getGlobalHeaders(int actionId, Object data) {
            Map<String, String> headers = new HashMap<>();
            headers.put("accessToken", FrameworkInitializer.getInternalGetInstance().getSessionStr());
            return headers;
        }
    }

    static int port;

    @Before
    public void setUp() throws Exception {
        // the run points every client at a proxy; this local server is reached directly
        nonProxyHosts = System.getProperty("http.nonProxyHosts");
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each entry is the path, Cookie header and accessToken header joined by spaces; a
            // missing header shows as null.
            cookiesSeen.add(path + " " + exchange.getRequestHeaders().getFirst("Cookie") + " " + exchange.getRequestHeaders().getFirst("accessToken"));
            // The body is read before answering, so the form and multipart payloads can be
            // compared as text.
            bodiesSeen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String body;
            int code = 200;
            if (path.equals("/login")) {
                // Login is the only path that sets a cookie, so any Cookie header seen later comes
                // from it.
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc; Path=/");
                body = "{\"code\":\"0\",\"message\":\"ok\"}";
            } else if (path.equals("/profile")) {
                body = "{\"code\":\"0\",\"msg\":\"fine\",\"data\":{\"name\":\"张三\"}}";
            } else if (path.equals("/expired")) {
                body = "{\"code\":\"0000001\",\"message\":\"会话过期\"}";
            } else if (path.equals("/organs")) {
                body = "{\"code\":\"0\",\"message\":\"\",\"data\":[{\"organId\":\"7\",\"name\":\"阳光花园\"}]}";
            } else if (path.equals("/upload")) {
                body = "{\"code\":\"0\",\"message\":\"ok\"}";
            } else {
                // Any other path, including the broken one, answers 500 with a plain body that is
                // not JSON.
                code = 500;
                body = "down";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Content length is the UTF-8 byte count, not the character count, which differs for
            // the Chinese text in some bodies.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        // the app's own initializer (if its Application made one) comes back after the test
        previous = FrameworkInitializer.getInternalGetInstance();
        // Saved because the layer keeps the base domain in a static field that outlives the test.
        baseDomain = RequestSetting.BASE_DOMAIN;
        new Init().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // the shared initializer is first-wins: leave none of this test's behind for the app's own
        java.lang.reflect.Field shared = FrameworkInitializer.class.getDeclaredField("mInitializer");
        shared.setAccessible(true);
        shared.set(null, previous);
        RequestSetting.setBaseDomain(baseDomain);
        // Empties the static client field so a client built with this test's cookie manager is not
        // kept for the next test.
        java.lang.reflect.Field client = OkHttpProxy.class.getDeclaredField("sOkHttpUtils");
        client.setAccessible(true);
        client.set(null, null);
        // Puts back the earlier proxy bypass value, or removes the property if there was none.
        if (nonProxyHosts == null) System.clearProperty("http.nonProxyHosts"); else System.setProperty("http.nonProxyHosts", nonProxyHosts);
    }

    /**
     * Starts one call tagged by a fresh object and waits until the listener has stored a response
     * or flagged failure; a failed call leaves index 0 null.
     */
    private static IResponse[] run(int action, Object data, boolean[] failed) throws Exception {
        // One-element arrays let the anonymous listener hand back values.
        final IResponse[] result = new IResponse[1];
        RequestBuilder.factory(new Object()).processor(Processor.class).action(action).data(data)
                .listener(new SimpleResponseListener() {
                    @Override protected void success(IRequest request, IResponse response) { result[0] = response; }
                    @Override protected void fail(IRequest request, String desc) { failed[0] = true; }
                }).startNet();
        // Blocks until the listener has done one or the other, so the caller reads the result only
        // after a callback.
        ServerRule.waitFor(() -> result[0] != null || failed[0]);
        return result;
    }

    @Test
    public void formLoginThenJsonCallCarriesSessionCookieAndHeader() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("account", "zs");
        boolean[] failed = new boolean[1];
        IResponse login = run(LOGIN, form, failed)[0];
        // Result code "0" comes back as int 0, and the message field becomes the description.
        assertEquals(0, login.getResultCode());
        assertEquals("ok", login.getResultDesc());
        // The form map goes out URL-encoded, as account=zs.
        assertEquals("account=zs", bodiesSeen.get(bodiesSeen.size() - 1));

        IResponse profile = run(PROFILE, new JSONObject("{\"id\":1}"), failed)[0];
        assertEquals("张三", profile.getResultData());
        // This answer has msg instead of message, and its value still becomes the description.
        assertEquals("fine", profile.getResultDesc());
        // Both the session cookie from the login call and the header from getSessionStr arrive on
        // the profile call.
        assertEquals("/profile JSESSIONID=abc s1", cookiesSeen.get(cookiesSeen.size() - 1));
        assertNull(profile.getNetOriginalData());
    }

    @Test
    public void multipartWithNoFileGoesOutAsAnEmptyBody() throws Exception {
        // An empty list means no file parts; the server receives an empty body and the call still
        // succeeds with code 0.
        IResponse upload = run(UPLOAD, new ArrayList<String>(), new boolean[1])[0];
        assertEquals(0, upload.getResultCode());
        assertEquals("", bodiesSeen.get(bodiesSeen.size() - 1));
    }

    @Test
    public void facilityCallGoesOverTlsToTheStandInServer() throws Exception {
        com.vallevel.stub.server.StubServer stub = com.vallevel.stub.server.StubServer.start();
        try {
            // the shared client is rebuilt once the stand-in's certificate is trusted, as the app builds it after
            OkHttpProxy.buildNewClient(FrameworkInitializer.getInternalGetInstance().initOkHttpClientBuilder());
            Map<String, String> form = new HashMap<>();
            form.put("userId", "10001");
            // The facility URL is absolute, so the call skips the base domain and reaches the TLS
            // server started above, which records header and form parameter for the checks below.
            IResponse response = run(COMMUNITIES, form, new boolean[1])[0];
            assertEquals(0, response.getResultCode());
            assertEquals(3, response.getResultData());
            assertEquals("s1", stub.last("getCommunitysByUser").header("accessToken"));
            assertEquals("10001", stub.last("getCommunitysByUser").param("userId"));
        } finally {
            stub.stop();
            // Runs in finally, so the shared client is rebuilt from the same initializer after the
            // server stops whether or not the checks passed.
            OkHttpProxy.buildNewClient(FrameworkInitializer.getInternalGetInstance().initOkHttpClientBuilder());
        }
    }

    @Test
    public void typedSettingParsesWithGson() throws Exception {
        // Setting gives this action getListType(Organ.class), so the data array is parsed into
        // Organ objects, the first named as in the server's answer.
        IResponse response = run(ORGANS, null, new boolean[1])[0];
        List<?> organs = (List<?>) response.getResultData();
        assertEquals("阳光花园", ((Organ) organs.get(0)).name);
    }

    @Test
    public void serverErrorReachesFailCallback() throws Exception {
        boolean[] failed = new boolean[1];
        // The 500 answer produces no response and sets the failed flag instead.
        assertNull(run(BROKEN, null, failed)[0]);
        assertTrue(failed[0]);
    }

    @Test
    public void answerTakenOverBySuccessHookGetsNoCallback() throws Exception {
        boolean[] failed = new boolean[1];
        // Taken before starting, so the loop below can tell when the server has logged this call.
        int before = cookiesSeen.size();
        RequestBuilder.factory(new Object()).processor(Processor.class).action(EXPIRED)
                .listener(new SimpleResponseListener() {
                    @Override protected void success(IRequest r, IResponse resp) { failed[0] = true; }
                    @Override protected void fail(IRequest r, String desc) { failed[0] = true; }
                }).startNet();
        // Waits up to about one second, 50 rounds of 20 ms, for the server to log the request.
        for (int i = 0; i < 50 && cookiesSeen.size() == before; i++) Thread.sleep(20);
        // Then turns the main looper ten times, so any callback posted there would have run before
        // the checks.
        for (int i = 0; i < 10; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        assertEquals(before + 1, cookiesSeen.size());
        assertTrue(!failed[0]);
    }

    @Test
    public void cancelledTagGetsNoCallback() throws Exception {
        final boolean[] called = new boolean[1];
        Object caller = new Object();
        RequestBuilder.factory(caller).processor(Processor.class).action(LOGIN)
                .listener(new SimpleResponseListener() {
                    @Override protected void success(IRequest r, IResponse resp) { called[0] = true; }
                    @Override protected void fail(IRequest r, String desc) { called[0] = true; }
                }).startNet();
        // Cancels by the caller's hash code as a string, the tag the test expects the factory to
        // give the call; this happens right after startNet, before any answer.
        RequestUtils.cancelRequest(Integer.toString(caller.hashCode()));
        // About half a second of looper turns, within which no callback may arrive.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(!called[0]);
    }
}
