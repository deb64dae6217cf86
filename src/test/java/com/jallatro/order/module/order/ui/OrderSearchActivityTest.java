package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.JobRun.shows;
import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.framework.router.launcher.ARouter;
import com.jallatro.order.FmsSession;
import com.vallevel.oa.JobRun;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 97: searching the orders of the user's community, and the orders the user has handled. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {
    @Rule
    public final JobRun server = new JobRun(FmsSession::open);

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
        waitFor(() -> shows(root, "电梯异响"));
        StubServer.Req req = server.last("queryOrderList.json");
        assertEquals("C01", req.param("organIds"));
        assertEquals("1", req.param("pageNo"));
    }

    @Test
    public void historyListsTheHandledOrders() throws Exception {
        Activity activity = open("/order/order/activity/order_history", OrderHistoryActivity.class);
        waitFor(() -> server.last("queryHandleOrderList.json") != null);
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "电梯异响"));
    }
}
