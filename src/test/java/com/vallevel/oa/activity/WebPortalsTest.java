/*
 * Opens each home-module web screen with the intent the home dispatcher would build, then reads
 * back the URL loaded, the cookies set and the title shown through Robolectric shadows of the web
 * view. Before each test, setUp puts a token from the stub server and a fixed user id and account
 * into Session, since several pages build their address or cookie from them. Callbacks the page
 * would trigger (page finished, load error, file chooser, URL override, a JavaScript bridge call)
 * are fired by hand on the shadow. Activity results are fed back through receiveResult.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.vallevel.stub.server.StubServer;
import com.zxing.codescan.MipcaActivityCapture2;
import com.zxing.codescan.WaterScanQRActivity;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home-module web portals, each opened with the intent the home dispatcher builds:
 * what page is loaded, with which cookies and title, and the shared web screen's error page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPortalsTest {
    /**
     * The rule's server is started through StubServer::start, and token(account) in setUp asks
     * that server for a token.
     */
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    private String token;

    @Before
    public void setUp() throws Exception {
        token = server.token("zhangsan");
        Session.getInstance().setToken(token);
        Session.getInstance().setUserId("u1001");
        Session.getInstance().setAccount("zhangsan");
    }

    /**
     * Builds the activity with the given intent and runs it through setup(), so onCreate to
     * onResume have run before any view is read.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The screens hold a wrapper WebView. Its getView() is the Android WebView underneath, whose
     * shadow remembers the last URL passed to loadUrl.
     */
    private static String loaded(View web) {
        return shadowOf(((WebView) web).getView()).getLastLoadedUrl();
    }

    /** Study and patrol pages carry the fresh token / the user id; the data board its address. */
    @Test
    public void studyAndPatrolPagesCarryTheSession() {
        // The study page gets the fresh token after the '#/?' of its route, and the patrol page
        // gets the Session user id. The data board loads the intent's url unchanged.
        assertEquals("https://m.staff-oa.example/home/mix/study.html#/?token=" + token,
                loaded(open(OnLineLearnActivity.class, new Intent()).findViewById(R.id.wb_my_web)));
        assertEquals("https://m.staff-oa.example/home/mix/patrol.html#/?userId=u1001",
                loaded(open(PatrolActivity.class, new Intent()).findViewById(R.id.wb_my_web)));
        String board = "https://m.corp.example/home/mix/dataBoard.html#/";
        assertEquals(board, loaded(open(DataBoardWebViewActivity.class, new Intent().putExtra("url", board)).findViewById(R.id.wb_my_web)));
    }

    /** Notices and cost control put the token in the page's cookie first. */
    @Test
    public void noticeAndCostControlSetTheTokenCookie() {
        // The address embeds the token and account. cookie_token makes the screen also store
        // token=<token> as a cookie for that same address.
        String url = "http://203.0.113.10:8080/H5/#/JbOauth/" + token + "/zhangsan";
        Intent intent = new Intent().putExtra("url", url).putExtra("cookie_token", true);
        Activity activity = open(CostControlWebViewActivity.class, intent);
        assertEquals(url, loaded(activity.findViewById(R.id.wb_my_web)));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token));
    }

    /** The mobile report opens the new report; the switch goes to the address the server gave. */
    @Test
    public void mobileReportSwitchesToTheIssuedAddress() {
        // Although the intent carries the issued address, the new report view loads a fixed
        // address and sets a staffId cookie from the Session user id, with the title bar hidden.
        String issued = "https://m.corp.example/home/mix/report.html#/mobile?account=zhangsan";
        Activity activity = open(FeeSheetWebViewActivity2.class, new Intent().putExtra("url", issued).putExtra("title", "手机报表"));
        ProgressWebView wbNew = activity.findViewById(R.id.wb_new);
        assertEquals("https://intranet.example/mobile_report/#/", loaded(wbNew));
        assertTrue(CookieManager.getInstance().getCookie("https://intranet.example").contains("staffId=u1001"));
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());

        // The new page is marked finished by hand before the switch is clicked. The click then
        // loads the issued address into the old view and shows the title bar with the intent's
        // title.
        shadowOf(wbNew.getView()).getWebViewClient().onPageFinished(wbNew.getView(), "https://intranet.example/mobile_report/#/");
        activity.findViewById(R.id.ll_switch).performClick();
        assertEquals(issued, loaded(activity.findViewById(R.id.wb_old)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals("切换新版", ((TextView) activity.findViewById(R.id.tv_switch)).getText().toString());
        assertEquals("手机报表", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The cookies of the user-info call are handed to the commerce page. */
    @Test
    public void commercePageGetsTheUserInfoCookies() throws Exception {
        // Collects the Set-Cookie headers of a real user-info call to the stub; this is the list
        // the commerce screen receives under "data".
        ArrayList<String> cookies = new ArrayList<>();
        ApiClient.getInfo(RuntimeEnvironment.getApplication(), token, new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                cookies.addAll(response.headers().values("Set-Cookie"));
            }
        });
        // getInfo answers asynchronously, so the test polls until the callback has added cookies.
        waitFor(() -> !cookies.isEmpty());
                Activity activity = open(CommerceWebViewActivity.class, new Intent().putStringArrayListExtra("data", cookies));
        assertEquals("https://m.service.example/comres/app/", loaded(activity.findViewById(R.id.wb_my_web)));
        // The commerce page loads a fixed address, and the cookie store for that host ends up
        // holding token=<token>.
        assertTrue(CookieManager.getInstance().getCookie("https://m.service.example").contains("token=" + token));
    }

    /** The commerce page's camera choice hands the camera a content Uri it may write; the photo reaches the page as before. */
    @Test
    public void commerceCameraPhotoReachesThePage() throws Exception {
        // Camera permissions are granted before the screen opens, so the flow under test is the
        // one that runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.PERMISSION_CAMERA_PIC);
        Activity activity = open(CommerceWebViewActivity.class, new Intent());
        WebView web = activity.findViewById(R.id.wb_my_web);
        // A one-slot holder lets the lambda that acts as the page's value callback record what it
        // is answered with.
        Uri[][] answer = {null};
        shadowOf(web.getView()).getWebChromeClient().onShowFileChooser(web.getView(), value -> answer[0] = value, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_util_camera).performClick();
        // The camera intent must carry a content Uri in EXTRA_OUTPUT and the write-grant flag,
        // because the camera app writes the photo through that Uri.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writes a couple of bytes through the resolver, as the camera would, which shows the Uri
        // accepts writes.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The page is answered with a file Uri for the same name inside getFilesDir, so the
        // content Uri maps onto that file.
        assertEquals(Uri.fromFile(new File(activity.getFilesDir(), output.getLastPathSegment())), answer[0][0]);
    }

    /** The asset page in the shared web screen: the given title stays once the page is in, and the error page whose retry reloads. */
    @Test
    public void assetPageShowsItsTitleAndRetriesAfterAnError() {
        // The title given in the intent must still show after onPageFinished, which is fired by
        // hand on the shadow's client.
        String url = "https://ssc-ms.corp.example/aum/?userid=u1001";
        Activity activity = open(AssetWebViewActivity.class, new Intent().putExtra("url", url).putExtra("title", "NCC资产盘点"));
        WebView web = activity.findViewById(R.id.wb_my_web);
        assertEquals(url, loaded(web));
        shadowOf(web.getView()).getWebViewClient().onPageFinished(web.getView(), url);
        assertEquals("NCC资产盘点", ((TextView) activity.findViewById(R.id.tv_title_my_web)).getText().toString());

        // An error for the main URL shows the error page. The reload count is read before the
        // retry click so that exactly one more reload can be checked.
        shadowOf(web.getView()).getWebViewClient().onReceivedError(web.getView(), -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_page).getVisibility());
        int reloads = shadowOf(web.getView()).getReloadInvocations();
        activity.findViewById(R.id.tv_retry_my_web).performClick();
        assertEquals(reloads + 1, shadowOf(web.getView()).getReloadInvocations());
    }

    /** A scan link of the asset page opens the scanner; its code goes back to the page with the borrowing's id. */
    @Test
    public void assetBorrowingSendsTheScannedCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.PERMISSION_CAMERA_PIC);
        Activity activity = open(YuanNianWebViewActivity.class, new Intent());
        WebView web = activity.findViewById(R.id.web_news);
        assertEquals("http://203.0.113.10:19999/unintercept/inventoryAssets.do?state=0&userId=u1001", loaded(web));

        // A true result means the screen handles the scan link itself and starts the scanner for a
        // result instead of loading the link.
        assertTrue(shadowOf(web.getView()).getWebViewClient().shouldOverrideUrlLoading(web.getView(),
                "http://203.0.113.10:19999/unintercept/scann.do?mainId=M9"));
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture2.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "ZC_0042"));
        // The scanned code ZC_0042 comes back as assetCode=0042. The mainId M9 from the scan link
        // is carried over, along with the Session user id.
        assertEquals("http://203.0.113.10:19999/unintercept/pushScanCodeResult.do?userId=u1001&assetCode=0042&mainId=M9", loaded(web));
    }

    /** The water page's scanQR opens the meter scanner and hands the code to scanQRH5Call; its manual entry opens the page's record address. */
    @Test
    public void waterPageGetsTheScannedCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.PERMISSION_CAMERA_PIC);
        Activity activity = open(WaterWebViewActivity.class, new Intent());
        WebView web = activity.findViewById(R.id.wb_my_web);
        assertTrue(loaded(web).contains("/waterApp/shipping/index.html?#/distribution?shippingNo=zhangsan"));

        // The bridge is looked up by its JavaScript name, and scanQR is invoked by reflection with
        // the values a page would pass. The third value is the title the scanner shows.
        Object js = shadowOf(web.getView()).getJavascriptInterface("vallevel");
        js.getClass().getMethod("scanQR", String.class, String.class, String.class).invoke(js, "meter", "http://water.oa.example/back", "抄表");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WaterScanQRActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("抄表", scan.getStringExtra("title"));
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "W'01"));
        // The code is embedded in a javascript: URL, so its quote is escaped: W'01 becomes W\'01
        // inside scanQRH5Call, followed by the three scanQR arguments.
        assertEquals("javascript:scanQRH5Call('W\\'01','meter','http://water.oa.example/back','抄表')", loaded(web));
        js.getClass().getMethod("scanQR", String.class, String.class, String.class).invoke(js, "meter", "http://water.oa.example/back", "抄表");
        scan = shadowOf(activity).getNextStartedActivityForResult().intent; // 手动录入 instead of a scan: the page's record address
        // Result code 20000, rather than RESULT_OK, makes the screen load the second scanQR
        // argument instead of calling back with a code.
        shadowOf(activity).receiveResult(scan, 20000, null);
        assertEquals("http://water.oa.example/back", loaded(web));
    }

    /** The Hangxin page's file input offers photo / attachment choices; cancel answers the page with nothing. */
    @Test
    public void hangxinFileInputCancelAnswersThePage() {
        String url = "https://m.corp.example/hangxin/index.html?userId=zhangsan";
        Activity activity = open(HangXinWebViewActivity.class, new Intent().putExtra("url", url));
        WebView web = activity.findViewById(R.id.wb_my_web);
        assertEquals(url, loaded(web));

        // The slot starts non-null, so the null check below proves that cancel really answered the
        // callback with null.
        Uri[][] answer = {new Uri[1]};
        shadowOf(web.getView()).getWebChromeClient().onShowFileChooser(web.getView(), value -> answer[0] = value, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("从相册选择（附件）", ((TextView) dialog.findViewById(R.id.btn_choose_file_2)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertNull(answer[0]);
        assertFalse(dialog.isShowing());
    }

    /** The expense page asks before going back home; "确定" closes it. */
    @Test
    public void reimbursementAsksBeforeLeaving() {
        String url = "https://m.corp.example/yonyou/index.html?userId=u1001";
        Activity activity = open(ReimbursementWebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, loaded(activity.findViewById(R.id.wb_my_web)));
        // The back arrow only raises the confirmation dialog. The screen keeps running until the
        // dialog's right button is clicked.
        activity.findViewById(R.id.iv_back_my_web).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("返回首页", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.right_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
