/*
 * Checks that the performance screen opened through the router shows the user's figures for the
 * current month, then reloads with last month's figures once last month is picked in its calendar
 * dialog. The test moves the server's two monthly records onto this month and last month. It
 * builds the activity from the intent the router started, then waits for a known figure to appear.
 * After each wait it checks both the statDate the request sent and the count shown.
 */
package com.jallatro.order.module.performance.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.framework.router.launcher.ARouter;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The staff user's order statistics of the month, and of the month picked. */
@RunWith(RobolectricTestRunner.class)
public class MyPerformanceActivityTest {
    /**
     * Opens a session through FmsSession for each test; its records can be rewritten with update()
     * and the requests it received read back with last().
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void monthFiguresOfTheUserAreShown() throws Exception {
        // the stand-in's figures are for 2026-12 and 2026-11: let them be this month's and last month's
        Calendar lastMonth = Calendar.getInstance();
        // Calendar.add rolls the year as well, so in January this gives December of the year
        // before, and the formatted month still matches what the screen asks for.
        lastMonth.add(Calendar.MONTH, -1);
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        // Rewrites the statDate of the matching record to the current month in the same yyyy-MM
        // form the screen sends, so the asserts below hold whatever the date the test runs.
        server.update("staffAchievements", "statDate", "2026-12", "statDate", month.format(new Date()));
        server.update("staffAchievements", "statDate", "2026-11", "statDate", month.format(lastMonth.getTime()));
        // navigation() only records the start under Robolectric; the started intent is then taken
        // from the shadow application, so the activity is built with whatever extras the route
        // added.
        ARouter.getInstance().build("/order/performance/activity/my_performance").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final MyPerformanceActivity activity = Robolectric.buildActivity(MyPerformanceActivity.class, started).setup().visible().get();
        // The figures load asynchronously; waitFor polls until the window shows "4.8", and every
        // assert below relies on that load having finished.
        waitFor(() -> shows(activity.getWindow().getDecorView(), "4.8"));
        // Reads the latest query to that path; its statDate must equal this month in the same
        // format, which shows the screen asks for the current month by default.
        StubServer.Req req = server.last("queryStaffAchievementsInfo.json");
        assertEquals(month.format(new Date()), req.param("statDate"));
        assertEquals("12", ((TextView) activity.findViewById(R.id.initiative_tv)).getText().toString());
        // the amount comes in cents: "560.00" is 5.6 yuan
        assertEquals("5.6", ((TextView) activity.findViewById(R.id.money_tv)).getText().toString());

        // the month picker opens two months back: one on, the first day picks last month
        activity.findViewById(R.id.select_month_ll).performClick();
        // The latest dialog is taken to be the month picker that the click just opened; clickable
        // finds a view in it by its text.
        View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        FmsSession.clickable(calendar, ">").performClick();
        FmsSession.clickable(calendar, "1").performClick();
        // "4.6" belongs to last month's record, so seeing it shows the reload after the pick has
        // finished.
        waitFor(() -> shows(activity.getWindow().getDecorView(), "4.6"));
        // A second query must have been sent, and the last one must carry last month, not the
        // month the screen opened with.
        assertEquals(month.format(lastMonth.getTime()), server.last("queryStaffAchievementsInfo.json").param("statDate"));
        assertEquals("9", ((TextView) activity.findViewById(R.id.initiative_tv)).getText().toString());
    }
}
