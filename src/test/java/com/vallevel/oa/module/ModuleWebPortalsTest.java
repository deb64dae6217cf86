package com.vallevel.oa.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.WebView;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.module.fee.ui.PropertyFeeWebViewActivity;
import com.vallevel.oa.module.parking.ui.ParkingLotActivity;
import com.vallevel.oa.module.task.ui.ScheduleTaskWebViewActivity;
import com.zxing.codescan.MipcaActivityCapture2;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.activity.PermissionActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Home-module portals on the module screens, opened with the dispatcher's
 * intents: the page loaded, the session cookies it gets, and a plan task's attachment the page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleWebPortalsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        Session.getInstance().setToken("tk-1");
        Session.getInstance().setUserId("u1001");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String loaded(Activity activity) {
        return shadowOf(((WebView) activity.findViewById(R.id.wb_my_web)).getView()).getLastLoadedUrl();
    }

    /** The vehicle records page the server named; its scanQR hands the scanned code back to the page. */
    @Test
    public void parkingLoadsTheIssuedPage() throws Exception {
        String url = "https://m.corp.example/parking/index.html?userName=zhangsan";
        ParkingLotActivity parking = open(ParkingLotActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, loaded(parking));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.PERMISSION_CAMERA_PIC); // the page's scanQR reads a plate's code
        Object page = shadowOf(((WebView) parking.findViewById(R.id.wb_my_web)).getView()).getJavascriptInterface("vallevel");
        page.getClass().getMethod("scanQR").invoke(page);
        Intent scan = shadowOf(parking).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture2.class.getName(), scan.getComponent().getClassName());
        shadowOf(parking).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "粤B12345"));
        assertEquals("javascript:feedbackQR(\"粤B12345\")", loaded(parking));
    }

    /** The fee collection page gets the user, the token and the bearer value as cookies, without the native bar; it shares a vendor page and saves a picture. */
    @Test
    public void feeCollectionGetsTheSessionCookies() throws Exception {
        String url = "https://m.corp.example/home/urge_app_web/index.html#/";
        Activity activity = open(PropertyFeeWebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, loaded(activity));
        String cookies = CookieManager.getInstance().getCookie("https://m.vendor.example");
        assertTrue(cookies, cookies.contains("userId=u1001") && cookies.contains("token=tk-1") && cookies.contains("Authorization=bearer tk-1"));
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());

        Object page = shadowOf(((WebView) activity.findViewById(R.id.wb_my_web)).getView()).getJavascriptInterface("vallevel");
        java.lang.reflect.Method share = page.getClass().getMethod("shareClick", String[].class), save = page.getClass().getMethod("savePic", String[].class);
        share.setAccessible(true); // an anonymous bridge class, as the page reaches it
        save.setAccessible(true);
        share.invoke(page, (Object) new String[]{"pay/share.html", "阳光花园物业费", "请及时缴纳物业费", ""});
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://m.vendor.example/pay/share.html"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.PERMISSION_STORAGE);
        save.invoke(page, (Object) new String[]{"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="});
        assertEquals("文件已保存到相册！", ShadowToast.getTextOfLatestToast());
    }

    /** The task portal opens its home page, or a plan task's detail when given its id. */
    @Test
    public void scheduleTasksOpenHomeOrTheTaskDetail() throws Exception {
        assertEquals("https://m.portal.example/home/st_app_web/index.html#/", loaded(open(ScheduleTaskWebViewActivity.class, new Intent())));
        assertEquals("https://m.portal.example/home/st_app_web/index.html#/task/detail/T7",
                loaded(open(ScheduleTaskWebViewActivity.class, new Intent().putExtra("id", "T7"))));
        assertTrue(CookieManager.getInstance().getCookie("https://m.portal.example").contains("token=tk-1"));

        ScheduleTaskWebViewActivity tasks = open(ScheduleTaskWebViewActivity.class, new Intent()); // a task's attachment, as the page's openFile asks
        Object page = shadowOf(((WebView) tasks.findViewById(R.id.wb_my_web)).getView()).getJavascriptInterface("vallevel");
        java.lang.reflect.Method openFile = page.getClass().getMethod("openFile", String[].class);
        openFile.setAccessible(true); // an anonymous bridge class, as the page reaches it
        openFile.invoke(page, (Object) new String[]{"消防巡检作业指导书.pdf",
                "https://m.portal.example/home/st_app_web/files/fire-guide.pdf"});
        Intent view = ServerRule.waitFor(() -> shadowOf(tasks).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(new String(Files.readAllBytes(new File(tasks.getCacheDir(), "消防巡检作业指导书.pdf").toPath()), "UTF-8").contains("消防巡检作业指导书"));
    }
}
