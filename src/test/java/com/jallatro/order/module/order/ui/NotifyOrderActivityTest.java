/*
 * Opens the notify-order screen through ARouter with the menu name 通知单, then checks that the list
 * query is sent for userId 10001 and that both the title and a notice row are drawn.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.framework.router.launcher.ARouter;
import com.jallatro.order.FmsSession;
import com.vallevel.oa.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders the user is notified of. */
@RunWith(RobolectricTestRunner.class)
public class NotifyOrderActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void notifiedOrdersOfTheUserAreFetched() throws Exception {
        // Navigating from the application context records the start on the application's shadow,
        // and buildActivity then replays that intent.
        ARouter.getInstance().build("/order/order/activity/notify_order").withString("extra_menu_name", "通知单")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotifyOrderActivity activity = Robolectric.buildActivity(NotifyOrderActivity.class, started).setup().visible().get();
        final View root = activity.getWindow().getDecorView();
        // The list query is sent asynchronously, so it is awaited before its userId param is read.
        waitFor(() -> server.last("queryNotifyOrderList.json") != null);
        assertEquals("10001", server.last("queryNotifyOrderList.json").param("userId"));
        // the menu's name is the title, the notices are the rows
        waitFor(() -> shows(root, "通知单") && shows(root, "2栋停水检修"));
    }
}
