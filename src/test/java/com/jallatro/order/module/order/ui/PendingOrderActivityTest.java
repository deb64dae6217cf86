/*
 * Tests of the pending work orders screen reached through its route. The first test checks the
 * first tab's waiting orders, switches with btn_dcl to the orders in hand, checks the userId sent,
 * and taps the first row to start the order detail. The second recreates the activity, as on a
 * configuration change. It then checks that exactly one fragment sits in content_fl.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.router.launcher.ARouter;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pending work orders of the staff user, from the route the server menu names. */
@RunWith(RobolectricTestRunner.class)
public class PendingOrderActivityTest {
    /**
     * The rule is built with FmsSession::open; the pending list requests are read from it.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void pendingOrdersAreListedAndOpenTheirDetail() throws Exception {
        ARouter.getInstance().build("/order/order/activity/pending_order").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the route resolves to another class.
        assertEquals(PendingOrderActivity.class.getName(), started.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(PendingOrderActivity.class, started).setup().visible().get();
        final View root = activity.getWindow().getDecorView();
        // the first tab: orders waiting to be taken
        waitFor(() -> shows(root, "楼道灯不亮"));
        activity.findViewById(R.id.btn_dcl).performClick();
        // the second tab: orders being handled
        waitFor(() -> shows(root, "电梯异响") && !shows(root, "楼道灯不亮"));
        // The last pending-list request is the one made for the second tab.
        StubServer.Req req = server.last("queryPendingOrderList.json");
        assertEquals("10001", req.param("userId"));

        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_rv)).getRefreshableView();
        // findViewHolderForAdapterPosition gives null if the row is not laid out; visible() and
        // the text wait ensure that it is.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peek leaves the intent queued; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aTurnedPhoneStillShowsOneList() throws Exception {
        ARouter.getInstance().build("/order/order/activity/pending_order").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so that the same activity can be recreated.
        ActivityController<PendingOrderActivity> controller = Robolectric.buildActivity(PendingOrderActivity.class, started).setup().visible();
        waitFor(() -> shows(controller.get().getWindow().getDecorView(), "楼道灯不亮"));
        // recreate destroys the activity and builds a new one from saved state, which restores the
        // fragments it had.
        controller.recreate();
        // Counts only the fragments whose container is content_fl; a second one there would mean
        // the restored fragment was added again.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content_fl).count());
    }
}
