/*
 * Tests the patrol screens against the stub server. startedRoute opens route PI1 of order SO2004
 * and presses start, and scan answers the screen's scanner start with a code. The tests cover
 * signing a spot by its code and filing its check form, the order rule between spots, skipping
 * with a reason online and offline, looking a spot up by code, and keeping limitTimes in the local
 * database. network(false) points the proxy port properties at a just-closed port and rebuilds the
 * OkHttp client, so calls fail until network(true).
 */
package com.jallatro.order.module.patrol.activity;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.OkHttpProxy;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.patrol.model.PatrolRouteDetailInfo;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;
import com.jallatro.order.module.patrol.provider.PatrolDbAdapter;
import com.vallevel.oa.ServerRule;

import okhttp3.ConnectionPool;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Running a patrol route from its order, offline too, and looking up a patrol spot by its code. */
@RunWith(RobolectricTestRunner.class)
public class PatrolScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own stub server and request
     * log.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    /** The route of order SO2004 (patrol PI1, ordered spots), started. */
    private PatrolRoutesActivity startedRoute() throws Exception {
        // The patrol screen is opened for this seeded order.
        CommonPreferences.getInstance().setOrderId("SO2004");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        new JallatroPageInterface().goIntoPatrolActivity(order, "PI1", true);
        PatrolRoutesActivity route = Robolectric.buildActivity(PatrolRoutesActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        FmsSession.upload(route);
        View root = route.getWindow().getDecorView();
        ListView spots = route.findViewById(R.id.route_list);
        // The list has a header (its adapter is a HeaderViewListAdapter), so position 1 is the
        // first spot and more than two rows means at least two spots.
        waitFor(() -> shows(root, "夜间巡更A线") && spots.getCount() > 2);
        assertEquals("1号门岗", ((PatrolSpotItem) spots.getItemAtPosition(1)).spotName);
        route.findViewById(R.id.start).performClick();
        // The start button hides once the route has begun; only then is the begin operation
        // checked.
        waitFor(() -> route.findViewById(R.id.start).getVisibility() == View.GONE);
        assertEquals("PATROL_BEGIN", server.last("createPatrolInstOper.json").param("operType"));
        return route;
    }

    /**
     * Leaves the scanner result in the screen's onActivityResult as if the camera had read the
     * code.
     */
    private static void scan(Activity screen, String code) {
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // The shadow records a for-result start in both queues; dropping it here keeps a later
        // getNextStartedActivity from returning the scanner.
        shadowOf(screen).getNextStartedActivity(); // the same start
        assertEquals(CustomCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned text goes back under result_data.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_data", code));
    }

    @Test
    public void scanningTheFirstSpotOpensItsChecksWhoseReportShowsInTheSpotsHistory() throws Exception {
        PatrolRoutesActivity route = startedRoute();
        // The quick QR button starts the scanner that scan then answers.
        route.findViewById(R.id.quick_qrcode).performClick();
        scan(route, "PS-PI1-1");
        // The check-form start follows the server update, so the test waits for it.
        waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
        // Code PS-PI1-1 belongs to spot instance PI1-S1 of the started route.
        assertEquals("PI1-S1", server.last("updatePatrolSpotInst.json").param("spotInstId"));
        Intent checks = shadowOf(route).getNextStartedActivity();
        assertEquals(PatrolTemplateActivity.class.getName(), checks.getComponent().getClassName());

        // the spot's check items: 设施是否正常 set to 异常, 巡查说明 typed, then 提交
        PatrolTemplateActivity form = Robolectric.buildActivity(PatrolTemplateActivity.class, checks).setup().visible().get();
        View root = form.getWindow().getDecorView();
        waitFor(() -> shows(root, "设施是否正常") && shows(root, "巡查说明"));
        ((android.view.ViewGroup) ServerRule.find(root, "设施是否正常").getParent()).getChildAt(1).performClick();
        // The choices open in a popup window; row 1 is 异常.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        waitFor(() -> shows(root, "异常"));
        ((EditText) ((android.view.ViewGroup) ServerRule.find(root, "200字以内").getParent()).getChildAt(0)).setText("消防栓漏水");
        // Without the pause, the submit tap would fall inside the guard's window and be ignored.
        Thread.sleep(500); // the guard ignores a tap within 500 ms (wall clock) of the last
        form.findViewById(R.id.operate).performClick();
        waitFor(form::isFinishing);
        // Variables are sent in form order: the choice first, then the text.
        JSONObject sent = new JSONObject(server.last("saveSpotProblem.json").bodyText());
        assertEquals("PI1-S1", sent.getString("spotInstId"));
        // The choice is sent by its value, "0", not by its label.
        assertEquals("0", sent.getJSONArray("variables").getJSONObject(0).getString("attrValue")); // 异常
        assertEquals("消防栓漏水", sent.getJSONArray("variables").getJSONObject(1).getString("attrValue"));

        // the spot looked up by its code: its report history lists the report
        ScanSpotDetailActivity.start(route, "PS-PI1-1", 0);
        // Built from the start that ScanSpotDetailActivity.start queued on the route screen.
        ScanSpotDetailActivity spot = Robolectric.buildActivity(ScanSpotDetailActivity.class,
                shadowOf(route).getNextStartedActivity()).setup().visible().get();
        // The detail screen asks for the spot's patrol history by spot id.
        waitFor(() -> server.last("getPatrolSpotInstsBySpotId.json") != null);
        // RButton opens the list of reports filed on the spot.
        spot.findViewById(R.id.RButton).performClick();
        ScanSpotReportListActivity reports = Robolectric.buildActivity(ScanSpotReportListActivity.class,
                shadowOf(spot).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(reports.getWindow().getDecorView(), "张三"));
        // The report list is asked for by the spot id (SP-…), which differs from the scanned code
        // (PS-…).
        assertEquals("SP-PI1-1", server.last("getPatrolSpotAbnormalOrders.json").param("spotId"));
    }

    @Test
    public void anOrderedRouteRefusesASpotBeforeTheEarlierOnes() throws Exception {
        PatrolRoutesActivity route = startedRoute();
        route.findViewById(R.id.quick_qrcode).performClick();
        // The second spot is scanned before the first was signed.
        scan(route, "PS-PI1-2");
        assertEquals(route.getString(R.string.patrol_place_sequence_tip), ShadowToast.getTextOfLatestToast());
        route.findViewById(R.id.quick_qrcode).performClick();
        // Each wrong code leaves its own toast.
        scan(route, "PS-PI2-1"); // a spot of another route
        assertEquals(route.getString(R.string.patrol_diff_spot_qrcode_error), ShadowToast.getTextOfLatestToast());
        // Neither refused scan reached the server.
        assertNull(server.last("updatePatrolSpotInst.json"));
    }

    @Test
    public void aSpotSkippedWithAReasonLetsTheNextOneBeSigned() throws Exception {
        PatrolRoutesActivity route = startedRoute();
        ListView spots = route.findViewById(R.id.route_list);
        // Unwrapping the header adapter makes row 0 the first spot.
        ListAdapter rows = ((HeaderViewListAdapter) spots.getAdapter()).getWrappedAdapter();
        rows.getView(0, null, spots).findViewById(R.id.skip).performClick();
        // Confirming the dialog sends the first reason in its list.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // the first reason
        // The skip is both requested and shown on the first spot's row.
        waitFor(() -> server.last("patrolSpotJump.json") != null
                && ((PatrolSpotItem) spots.getItemAtPosition(1)).jumpStatus == 1);
        assertEquals("设备故障", server.last("patrolSpotJump.json").param("reason"));
        route.findViewById(R.id.quick_qrcode).performClick();
        // With the first spot skipped, the order rule lets the second spot be signed.
        scan(route, "PS-PI1-2");
        waitFor(() -> server.last("updatePatrolSpotInst.json") != null);
        assertEquals("PI1-S2", server.last("updatePatrolSpotInst.json").param("spotInstId"));
    }

    @Test
    public void aSpotSkippedWithoutNetworkIsUploadedWhenTheRouteOpensAgain() throws Exception {
        PatrolRoutesActivity route = startedRoute();
        // Saved before network(false) overwrites it, so the finally block can put both ports back.
        String port = System.getProperty("https.proxyPort");
        network(false);
        try {
            ListView spots = route.findViewById(R.id.route_list);
            ListAdapter rows = ((HeaderViewListAdapter) spots.getAdapter()).getWrappedAdapter();
            rows.getView(0, null, spots).findViewById(R.id.skip).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // the first reason
            // The skip shows on the row without any server call.
            waitFor(() -> ((PatrolSpotItem) spots.getItemAtPosition(1)).jumpStatus == 1); // kept on the phone
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
            // Rebuilds the client with a fresh pool, so no connection made while cut off is
            // reused.
            network(true);
        }
        // Nothing of the skip reached the server while it was cut off.
        assertNull(server.last("patrolSpotJump.json"));

        // the route opened again, online: the offline queue goes up first, and the route as the server now has it
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh route screen for the same patrol.
        new JallatroPageInterface().goIntoPatrolActivity(order, "PI1", true);
        PatrolRoutesActivity again = Robolectric.buildActivity(PatrolRoutesActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        FmsSession.upload(again);
        // The queued skip travels inside the requestJson of the upload call.
        assertTrue(server.last("adminuser/upLoadServiceOrder").param("requestJson").contains("PATROL_SPOT_JUMP"));
        ListView spots = again.findViewById(R.id.route_list);
        // The last route query must come after the last upload in the request log, i.e. the route
        // was loaded only once the queue had gone up.
        waitFor(() -> spots.getCount() > 2 && server.requests().indexOf(server.last("queryPatrolInfoAndSpotList.json"))
                > server.requests().indexOf(server.last("adminuser/upLoadServiceOrder")));
        // The reloaded route still shows the skip and its reason.
        waitFor(() -> ((PatrolSpotItem) spots.getItemAtPosition(1)).jumpStatus == 1);
        assertEquals("设备故障", ((PatrolSpotItem) spots.getItemAtPosition(1)).jumpReason);
    }

    /** Cuts the phone's network (calls go to a closed port) or gives it back, with a client that keeps no old connection. */
    private static void network(boolean on) throws Exception {
        if (!on) {
            // Port 0 lets the system pick a free port; closing it at once leaves a port where
            // connections are refused.
            java.net.ServerSocket closed = new java.net.ServerSocket(0);
            closed.close();
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Runs in both directions: a new ConnectionPool stops connections opened earlier from
        // being reused past the port change.
        OkHttpProxy.buildNewClient(OkHttpProxy.getInstance().getNewBuilder().connectionPool(new ConnectionPool()));
    }

    @Test
    public void aScannedSpotShowsItsDetailAndPatrolHistory() throws Exception {
        // Opened by route path with its menu title.
        SearchPatrolDetailActivity search = ScreenRoutes.open("/order/patrol/activity/search_patrol_detail",
                SearchPatrolDetailActivity.class, "extra_menu_name", "巡更点查询");
        RecyclerView rv = search.findViewById(com.jallatro.base.R.id.rv);
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Grid item 0 is the QR-code search.
        grid.getOnItemClickListener().onItemClick(grid, rv, 0); // 二维码
        scan(search, "PS-PI1-1");
        // The scan result makes the search screen start the spot detail.
        Intent detail = shadowOf(search).getNextStartedActivity();
        ScanSpotDetailActivity spot = Robolectric.buildActivity(ScanSpotDetailActivity.class, detail).setup().visible().get();
        View root = spot.getWindow().getDecorView();
        waitFor(() -> shows(root, "1号门岗") && shows(root, "张三"));
        // The spot is looked up by its scanned code, and its history by the spot id from that
        // lookup.
        assertEquals("PS-PI1-1", server.last("getPatrolSpotBaseInfo.json").param("spotCode"));
        assertEquals("SP-PI1-1", server.last("getPatrolSpotInstsBySpotId.json").param("spotId"));

        // a past patrol of the spot opens its check items as they were recorded, to read only
        ListView history = spot.findViewById(R.id.list);
        // The first history row is the past patrol H1.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        PatrolTemplateActivity record = Robolectric.buildActivity(PatrolTemplateActivity.class,
                shadowOf(spot).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(record.getWindow().getDecorView(), "门岗设施完好") && shows(record.getWindow().getDecorView(), "正常"));
        assertEquals("H1", server.last("getSpotInstInfo.json").param("spotInstId"));
        // A hidden operate area keeps the recorded form read-only.
        assertEquals(View.GONE, record.findViewById(R.id.operateLayout).getVisibility());
    }

    @Test
    public void spotsSavedTogetherKeepTheirLimitTime() {
        PatrolRouteDetailInfo route = new PatrolRouteDetailInfo();
        route.patrolInstId = "PI9";
        // The route detail row goes in first, then the spots under the same patrolInstId.
        PatrolDbAdapter.getInstance().inserForDetail(route);
        PatrolSpotItem spot = new PatrolSpotItem();
        spot.patrolInstId = "PI9";
        spot.spotInstId = "PI9-S1";
        spot.limitTimes = 30;
        // batchInsertForSpot reports success as a boolean.
        assertTrue(PatrolDbAdapter.getInstance().batchInsertForSpot(Collections.singletonList(spot)));
        // A delta of 0 asks for an exact 30 after the database round trip.
        assertEquals(30, PatrolDbAdapter.getInstance().queryForDetailAndSpot("PI9", 0).spotItems.get(0).limitTimes, 0);
    }
}
