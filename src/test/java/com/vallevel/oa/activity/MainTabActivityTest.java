/*
 * Logs in through LoginUtil before each test so that Session holds a user, then builds the main
 * screen with the logined extra and drives it. The tests cover drawer clicks, home grids fed by
 * ModuleItemData's LiveData, EventBus project posts, gotoModuleItem codes, tab clicks, a WebView
 * JavaScript bridge, the update check and its download service, recreation, and token expiry.
 * Server replies arrive asynchronously, so most checks poll with waitFor, and lists are measured
 * and laid out by hand because nothing is drawn. The helpers text, click, workRow, layOut, visible
 * and messages read the view and fragment tree of the one main instance.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.bus.TokenExpiredEvent;
import com.vallevel.oa.module.main.fragment.FragmentForm;
import com.vallevel.oa.module.main.fragment.FragmentMsg;
import com.vallevel.oa.module.main.fragment.FragmentWork;
import com.vallevel.oa.module.repair.ui.activity.OrderDetailActivity;
import com.vallevel.oa.module.repair.ui.activity.OrderFilterActivity;
import com.vallevel.oa.module.repair.ui.activity.MyWalletActivity;
import com.vallevel.oa.module.task.ui.ScheduleTaskWebViewActivity;
import com.vallevel.oa.update.DownloadingService;
import com.vallevel.oa.update.UpdateUtils;
import com.vallevel.oa.utils.LoginUtil;
import com.vallevel.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen and the home screens it hosts, for a logged-in staff member: the drawer (name, unread count,
 * commission, wallet, settings), the home grids and statistics, project pick, more apps and
 * module codes, the four tabs, and
 * the way back to login when the token expires.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    private MainTabActivity main;

    @Before
    public void start() throws Exception {
        // The login comes first so the main screen's onCreate requests go out with a session.
        login("zhangsan");
        main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("logined", true)).setup().get();
    }

    /**
     * Only loginSucceed sets the flag, so the wait ends only when the login succeeds. A one-slot
     * array is used because the listener can only change an element, not a local variable.
     */
    private static void login(String account) throws InterruptedException {
        boolean[] done = new boolean[1];
        LoginUtil.login(AppContext.getAppContext(), account, "123456", "8888", new LoginUtil.ILoginListener() {
            @Override public void loginSucceed(int type) { done[0] = true; }
            @Override public void loginFailed(int errorCode, String msg) { }
            @Override public void loginSMSCode(String phone, String tmp) { }
        });
        waitFor(() -> done[0]);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        ServerRule.click(main.findViewById(id));
    }

    @Test
    public void drawerShowsTheStaffMemberAndOpensWalletAndSettings() throws Exception {
        assertEquals("张三", text(R.id.tv_name));
        // The unread badge becomes visible once the total request has answered.
        waitFor(() -> main.findViewById(R.id.mv_num).getVisibility() == View.VISIBLE);
        assertTrue(server.last("/information/list/total") != null);
        // The commission text fills in asynchronously after the screen opens.
        waitFor(() -> !text(R.id.tv_commission).isEmpty());

        click(R.id.ll_wallet);
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // the wallet's details open on the commission list, whose month header shows the month and picks another
        android.app.Activity walletScreen = Robolectric.buildActivity(MyWalletActivity.class, wallet).setup().get();
        // The wallet's detail link starts the commission list, which is built here from that
        // Intent.
        ServerRule.click(walletScreen.findViewById(R.id.tv_detail));
        androidx.fragment.app.FragmentActivity commissions = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(
                com.vallevel.oa.module.repair.ui.activity.CommissionListActivity.class, shadowOf(walletScreen).getNextStartedActivity()).setup().get();
        View header = commissions.findViewById(R.id.ll_header);
        // The header total is filled once the month's figures load.
        waitFor(() -> ((TextView) header.findViewById(R.id.tv_month_commission_total)).getText().toString().startsWith("收入 ￥"));
        ServerRule.click(header.findViewById(R.id.tv_month));
        // Tapping the month shows a picker fragment tagged "tag".
        assertTrue(commissions.getSupportFragmentManager().findFragmentByTag("tag") != null);
        click(R.id.tv_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsModuleGridsAndTheStatisticsCard() throws Exception {
        RecyclerView basic = main.findViewById(R.id.drv_service_basic);
        // The basic grid fills from the server; the request path checked next is the one that
        // supplied it.
        waitFor(() -> basic.getAdapter() != null && basic.getAdapter().getItemCount() > 0);
        assertTrue(server.last("/queryPictureByRoleCode") != null);
        // With no project chosen, the card shows 12 and the statistics request carries an empty
        // projectId.
        waitFor(() -> ServerRule.shows(main.findViewById(R.id.gl_form), "12")); // today's new orders, all projects
        assertEquals("全部项目", text(R.id.tv_project_name)); // all projects: no projectId sent
        assertEquals("", server.last("/statistics/top").json.getAsJsonObject().get("projectId").getAsString());
        com.vallevel.oa.module.main.data.Project project = new com.vallevel.oa.module.main.data.Project();
        project.setProjectId("PRJ02");
        project.setName("翠湖苑");
        // The home screen listens on the default bus, so posting a Project reloads its figures for
        // PRJ02.
        EventBus.getDefault().post(project); // as the project pick does: that project's figures
        // Waits for the old figure to leave and the new one, 4, to appear, so a stale 12 cannot
        // pass.
        waitFor(() -> !ServerRule.shows(main.findViewById(R.id.gl_form), "12") && ServerRule.shows(main.findViewById(R.id.gl_form), "4"));
        assertEquals("PRJ02", server.last("/statistics/top").json.getAsJsonObject().get("projectId").getAsString());
        // five favourites fill a second row, all shown (the grid sits in the home's scroll view)
        RecyclerView favourites = main.findViewById(R.id.drv_service_favor);
        // Three favourites are loaded before they are replaced.
        waitFor(() -> favourites.getAdapter().getItemCount() == 3); // the three saved on the server
        // subList(3, 8) takes the five items at indexes 3 to 7, so the basic list must hold at
        // least eight.
        java.util.ArrayList<com.vallevel.oa.module.main.data.ModuleItem> five = new java.util.ArrayList<>(
                com.vallevel.oa.module.main.ModuleItemData.getInstance().getServiceBasic().getValue().subList(3, 8));
        com.vallevel.oa.module.main.ModuleItemData.getInstance().getServiceFavor().setValue(five);
        View home = main.findViewById(R.id.fl_content);
        // A small 320x470 box; all five favourites still become children of the grid.
        home.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 320, 470);
        assertEquals(5, favourites.getChildCount());
    }

    @Test
    public void moduleCodesOpenTheirScreens() {
        com.vallevel.oa.module.main.data.ModuleItem item = new com.vallevel.oa.module.main.data.ModuleItem();
        item.setCode("121");
        main.gotoModuleItem(item); // a module code (here the legacy repair form)
        assertEquals(RepairOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The "more" code opens the full module list.
        item.setCode(com.vallevel.oa.module.main.ConfigMain.CODE_SERVICE_BASIC_MORE);
        main.gotoModuleItem(item);
        assertEquals(com.vallevel.oa.module.main.activity.ListModuleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the project name opens the project pick.
        click(R.id.tv_project_name);
        assertEquals(com.vallevel.oa.module.main.activity.SelectProjectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The portal checks answer per staff member: zhangsan's open their screens (customers: CustomerManagementActivityTest),
     * zhaoliu's refuse, and the home screen says so.
     */
    @Test
    public void portalChecksOpenOrRefusePerStaffMember() throws Exception {
        // Each row holds a code, the simple name of the screen the first account opens, and the
        // second account's refusal toast. A null screen skips the first account's check for that
        // code; for example, 108 opens ParkingLotActivity for the first account and shows 暂无车场权限
        // for the second.
        String[][] portals = {{"asset_6", "YuanNianWebViewActivity", "暂无权限"}, {"109", "HouseBrokerActivity", "暂无权限"},
                {"sheet_16", "FeeSheetWebViewActivity2", "暂无权限"}, {"116", "ReimbursementWebViewActivity", "暂无权限"},
                {"119", "HangXinWebViewActivity", "暂无权限"}, {"108", "ParkingLotActivity", "暂无车场权限"},
                {"124", "PropertyFeeWebViewActivity", "暂无催费项目权限"}, {"112", null, "暂无权限"}};
        com.vallevel.oa.module.main.data.ModuleItem item = new com.vallevel.oa.module.main.data.ModuleItem();
        for (String[] p : portals) {
            if (p[1] == null) continue;
            item.setCode(p[0]);
            main.gotoModuleItem(item);
            // The portal checks answer asynchronously, so the started Intent is polled for.
            Intent opened = waitFor(() -> shadowOf(main).getNextStartedActivity());
            // endsWith("." + name) matches the class without naming its package; the code is the
            // failure message.
            assertTrue(p[0], opened.getComponent().getClassName().endsWith("." + p[1]));
        }
        // The second login replaces the session while the same main screen stays up.
        login("zhaoliu");
        for (String[] p : portals) {
            // Clearing toasts stops an earlier identical toast from satisfying the wait.
            ShadowToast.reset();
            item.setCode(p[0]);
            main.gotoModuleItem(item);
            waitFor(() -> p[2].equals(ShadowToast.getTextOfLatestToast()));
            // A refused code starts no screen.
            assertNull(p[0], shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void tabsShowWorkMessagesAndReports() throws Exception {
        click(R.id.ll_work);
        // The tab's fragment sits in fl_content and is not hidden; visible reports the hidden
        // state of the first fragment of that class.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        assertTrue(visible(FragmentWork.class));
        // a work row offers 审核 only where the code shows it (never on this list)
        View work = main.findViewById(R.id.fl_content);
        waitFor(() -> ServerRule.shows(work, "WO1001"));
        assertTrue(!ServerRule.shows(work, "审核"));
        // a 400 order's row carries its actions and opens the order; the facility type lists its item, opening its page
        View complaint = workRow(work, "WO2001");
        assertTrue(complaint.findViewById(R.id.tv_do).isShown());
        ServerRule.click(complaint);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the 设施设备 type text switches the list to facility items.
        ServerRule.click(ServerRule.find(work, "设施设备"));
        View facility = workRow(work, "SB202612150001");
        assertTrue(!ServerRule.shows(facility, "派单") && !ServerRule.shows(facility, "400")); // its row shows no order actions or 400 tag
        assertTrue(!ServerRule.shows(workRow(work, "消防设施月度巡检"), "1970")); // a plan task not yet ended hides its actual times
        ServerRule.click(facility);
        assertEquals(ScheduleTaskWebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ll_done); // a done order has no overtime, so its row shows none (not its site)
        // The done order's row is the parent of its order-number text.
        View done = (View) waitFor(() -> ServerRule.find(work, "WO1007")).getParent();
        assertTrue(!done.findViewById(R.id.tv_overtime).isShown());
        click(R.id.ll_msg);
        assertTrue(visible(FragmentMsg.class));
        RecyclerView msgs = messages().getView().findViewById(R.id.rv_list); // a message opens its order
        android.view.View first = waitFor(() -> { // the first message row (the list wraps rows in header and footer)
            msgs.measure(0, 0);
            msgs.layout(0, 0, 480, 1600);
            // The adapter is checked on each pass, since it may be unset during early polls.
            for (int i = 0; msgs.getAdapter() != null && i < msgs.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = msgs.findViewHolderForAdapterPosition(i);
                if (h != null && h.itemView.findViewById(R.id.ll_root) != null) return h.itemView.findViewById(R.id.ll_root);
            }
            // Returning null keeps waitFor polling until a message row is bound.
            return null;
        });
        first.performClick();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The detail screen loads the order the message names.
        waitFor(() -> ((TextView) order.findViewById(R.id.tv_order_num)).getText().toString().contains("WO1001"));
        // a message tab lists the state its title names (抢单: the third page, state 3)
        FragmentMsg msg = null;
        // The last FragmentMsg found is kept; if there is none, msg stays null and the next line
        // throws.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMsg) msg = (FragmentMsg) f;
        }
        ServerRule.click(ServerRule.find(msg.getTabLayout(), "抢单"));
        // The 抢单 tab is pager index 2, and its page carries status 3 in its arguments.
        assertEquals(2, msg.getViewPager().getCurrentItem());
        for (androidx.fragment.app.Fragment page : msg.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("status") == 3) {
                waitFor(() -> ServerRule.shows(page.getView(), "翠湖苑有新的可抢工单"));
                assertTrue(!ServerRule.shows(page.getView(), "水管漏水"));
            }
        }
        click(R.id.ll_form);
        assertTrue(visible(FragmentForm.class));
        assertTrue(main.findViewById(R.id.iv_form_icon).isSelected());

        // getView on the wrapper gives the platform WebView, whose Robolectric shadow records the
        // JavaScript interfaces added to it.
        android.webkit.WebView report = ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.wv_web)).getView(); // the report's filter
        // The bridge object the page calls as "vallevel"; reportChoice starts the filter screen.
        Object page = shadowOf(report).getJavascriptInterface("vallevel");
        java.lang.reflect.Method choice = page.getClass().getMethod("reportChoice");
        choice.setAccessible(true); // the bridge class is package-private, as the page reaches it
        choice.invoke(page);
        OrderFilterActivity filter = Robolectric.buildActivity(OrderFilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView projects = filter.findViewById(R.id.rv_filter_project);
        // The project row is polled for after each layout, then tapped to select it.
        ServerRule.click(waitFor(() -> {
            projects.measure(0, 0);
            projects.layout(0, 0, 480, 1600);
            return ServerRule.find(projects, "阳光花园");
        }));
        ServerRule.click(filter.findViewById(R.id.tv_ok));
        // After OK, the report is reloaded through getDataList with the chosen project id and an
        // empty service type list.
        assertEquals("javascript:getDataList('{\"projectIds\":[\"PRJ01\"],\"serviceTypePids\":[]}','android')",
                shadowOf(report).getLastEvaluatedJavascript());
    }

    /** The work tab's row (ll_root) showing that text, its lists laid out tall so every loaded row is there. */
    private static View workRow(View work, String text) throws Exception {
        // Lays out again on each poll, because rows load after the list reply.
        return waitFor(() -> {
            layOut(work);
            View row = ServerRule.find(work, text);
            while (row != null && row.getId() != R.id.ll_root) row = (View) row.getParent();
            return row;
        });
    }

    /**
     * Recurses through the view tree but does not descend into a RecyclerView; each one gets a
     * 480x20000 layout, so every loaded row is bound rather than only the first screenful.
     */
    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 480, 20000);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) layOut(((android.view.ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The first child fragment of FragmentMsg, its first page, or null if no FragmentMsg exists.
     */
    private androidx.fragment.app.Fragment messages() {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMsg) return f.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    /**
     * Returns false when no fragment of that class has been added.
     */
    private boolean visible(Class<?> tab) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return !f.isHidden();
        }
        return false;
    }

    @Test
    public void aNewerReleaseIsOfferedThenDownloadedAndInstalled() throws Exception {
        UpdateUtils.checkVersion(main); // as MainTabActivity.onCreate does; 3.0.0 is installed
        // The offer dialog is the latest one shown; its version field reads V plus the release
        // version.
        android.app.Dialog offer = waitFor(ShadowAlertDialog::getLatestDialog);
        assertEquals("V3.1.0", ((TextView) offer.getWindow().findViewById(R.id.version)).getText().toString());

        // Install permission is granted and a connected Wi-Fi network is reported before the
        // update button is tapped, which then starts DownloadingService.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        offer.getWindow().findViewById(R.id.update).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownloadingService.class.getName(), download.getComponent().getClassName());

        // The service is not run by Robolectric, so it is created and given its start command
        // here.
        Robolectric.buildService(DownloadingService.class, download).create().startCommand(0, 1);
        // Once the download is written, the service starts an install view of the APK.
        Intent install = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named staff-<version>.apk in the update cache dir and holds the bytes the
        // server sent.
        File apk = new File(UpdateUtils.getCacheDir(main), "staff-3.1.0.apk");
        assertEquals("APK staff-3.1.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aReleaseWhoseLastPartHasTwoDigitsIsOffered() throws Exception { // 3.0.10 is newer than 3.0.9
        // Waits for onCreate's own offer first, so the second offer can be told apart from it.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && offered(ShadowAlertDialog.getLatestDialog()).equals("V3.1.0")); // onCreate's check
        android.app.Dialog first = ShadowAlertDialog.getLatestDialog();
        // The installed version is set to 3.0.9 and the server's release to 3.0.10. Compared part
        // by part as numbers, 10 beats 9, where a string compare would put "10" before "9".
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "3.0.9";
        server.update("appReleases", "id", "staff", "appVersion", "3.0.10");
        UpdateUtils.checkVersion(main);
        assertEquals("V3.0.10", offered(waitFor(() -> ShadowAlertDialog.getLatestDialog() != first ? ShadowAlertDialog.getLatestDialog() : null)));
    }

    /**
     * Returns "" when the dialog has no version view.
     */
    private static String offered(android.app.Dialog dialog) {
        TextView version = dialog.getWindow().findViewById(R.id.version);
        return version == null ? "" : version.getText().toString();
    }

    @Test
    public void recreatedScreenShowsOnePage() { // after a rotation the restored pages are not doubled
        // A separate controller is used because recreate needs one, and this screen is the one
        // rebuilt.
        org.robolectric.android.controller.ActivityController<MainTabActivity> screen = Robolectric.buildActivity(
                MainTabActivity.class, new Intent().putExtra("logined", true)).setup();
        ServerRule.click(screen.get().findViewById(R.id.ll_msg));
        screen.recreate();
        int shown = 0;
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in fl_content that are not hidden are counted; a restored copy plus a
            // new one would give 2.
            if (f.getId() == R.id.fl_content && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void expiredTokenLeadsBackToLogin() {
        EventBus.getDefault().post(new TokenExpiredEvent());
        // Idling the main looper runs the work the post queued there before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The session token is cleared when the login screen is started.
        assertNull(Session.getInstance().getToken());
        assertTrue(main.isFinishing());
    }
}
