/*
 * Robolectric tests that drive the order search and order history screens against the server held
 * by the rule, each screen started through its ARouter route. Each test goes through open(), then
 * polls with waitFor until the expected text or order ids appear. It then checks either the last
 * request the server recorded or the adapter data read by ids(). eachCriterionNarrowsTheSearch
 * calls the search screen's filter callbacks one after another, so each expected list depends on
 * the filters still in force. It ends by handing back a house picked on a second screen.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.router.launcher.ARouter;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searching the orders of the user's community, and the orders the user has handled. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {
    /**
     * The rule is built with FmsSession::open; the tests read the requests it records through
     * last(name), which gives null until such a request has been made.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    /**
     * Navigation goes to the application context, so the started intent is taken from the
     * application's shadow. The assert stops the test at once if the route resolves to another
     * class. setup().visible() runs create, start and resume and attaches the window, so
     * findViewById and text lookups see a laid-out screen.
     */
    private Activity open(String route, Class<? extends Activity> cls) {
        ARouter.getInstance().build(route).navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().visible().get();
    }

    @Test
    public void searchListsTheCommunityOrdersPageByPage() throws Exception {
        Activity activity = open("/order/order/activity/order_search", OrderSearchActivity.class);
        final View root = activity.getWindow().getDecorView();
        // The request is read only after the order text appears, so the list query has certainly
        // gone out by then.
        waitFor(() -> shows(root, "电梯异响"));
        StubServer.Req req = server.last("queryOrderList.json");
        // The first page is asked for the session's community C01 with pageNo "1".
        assertEquals("C01", req.param("organIds"));
        assertEquals("1", req.param("pageNo"));
    }

    @Test
    public void historyListsTheHandledOrders() throws Exception {
        Activity activity = open("/order/order/activity/order_history", OrderHistoryActivity.class);
        // Waits first for the handled-order query to reach the server, then for its text, so ids()
        // reads an adapter that is already filled.
        waitFor(() -> server.last("queryHandleOrderList.json") != null);
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "电梯异响"));
        // the user's handled orders of his community: neither the one waiting to be taken nor 翠湖苑's
        assertEquals(Arrays.asList("SO2002", "SO2003", "SO2008"), ids(activity.findViewById(R.id.rv)));
    }

    @Test
    public void eachCriterionNarrowsTheSearch() throws Exception {
        OrderSearchActivity activity = (OrderSearchActivity) open("/order/order/activity/order_search", OrderSearchActivity.class);
        // The RecyclerView sits inside a PullToRefreshRecyclerView; getRefreshableView gives the
        // inner list whose adapter ids() reads.
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_rv)).getRefreshableView();
        waitFor(() -> ids(list).contains("SO2002"));
        assertFalse(ids(list).contains("SO2007")); // 翠湖苑's
        // The area filter replaces the list, and waitFor compares the whole list with equals, so
        // both the members and their order must match SO2001, SO2002, SO2003.
        activity.organAreaCallBack("阳光花园", "阳光花园南区", "C01", "A1"); // not 3栋's SO2008 (北区) nor the estate-wide orders
        waitFor(() -> ids(list).equals(Arrays.asList("SO2001", "SO2002", "SO2003")));
        // The type filter adds to the area filter, leaving only SO2003.
        activity.serviceTypeCallBack("T02", "");
        waitFor(() -> ids(list).equals(Arrays.asList("SO2003")));
        // Empty strings clear the type filter, so the last list depends only on the area and the
        // house picked.
        activity.serviceTypeCallBack("", "");
        // The tap starts SearchHouseForOrderActivity; the same intent is used to build the picker
        // and in receiveResult, so the result matches that request.
        activity.findViewById(R.id.sub_search_ll).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchHouseForOrderActivity house = Robolectric.buildActivity(SearchHouseForOrderActivity.class, search).setup().visible().get();
        ((android.widget.EditText) house.findViewById(R.id.content_et)).setText("502");
        android.widget.ListView houses = house.findViewById(R.id.listview);
        // The house search for "502" must yield exactly one row; clicking position 0 sets the
        // picker's result.
        waitFor(() -> houses.getAdapter().getCount() == 1);
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
        // Separately built Robolectric activities pass no results to each other, so the picker's
        // result code and intent are delivered by hand.
        shadowOf(activity).receiveResult(search, shadowOf(house).getResultCode(), shadowOf(house).getResultIntent());
        waitFor(() -> ids(list).equals(Arrays.asList("SO2002")));
    }

    /**
     * Returns the serviceOrderId of each item in adapter order, or an empty list while no adapter
     * is set, so waitFor conditions can run before the list is bound. The cast expects a
     * BaseQuickAdapter of OrderInfoV2.
     */
    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (OrderInfoV2 order : ((BaseQuickAdapter<OrderInfoV2, ?>) list.getAdapter()).getData()) {
                ids.add(order.serviceOrderId);
            }
        }
        return ids;
    }
}
