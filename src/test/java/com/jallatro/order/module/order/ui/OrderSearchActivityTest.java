package com.jallatro.order.module.order.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.framework.router.launcher.ARouter;
import com.jallatro.order.FmsSession;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 97: searching the orders of the user's community, and the orders the user has handled. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = FmsSession.open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
        FmsSession.waitFor(() -> FmsSession.shows(root, "电梯异响"));
        StubServer.Req req = server.last("queryOrderList.json");
        assertEquals("C01", req.param("organIds"));
        assertEquals("1", req.param("pageNo"));
    }

    @Test
    public void historyListsTheHandledOrders() throws Exception {
        Activity activity = open("/order/order/activity/order_history", OrderHistoryActivity.class);
        FmsSession.waitFor(() -> server.last("queryHandleOrderList.json") != null);
        final View root = activity.getWindow().getDecorView();
        FmsSession.waitFor(() -> FmsSession.shows(root, "电梯异响"));
    }
}
