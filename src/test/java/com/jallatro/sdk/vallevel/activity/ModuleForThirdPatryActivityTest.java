/*
 * Covers the facility entry page in two parts. First, after the inherited loadMenus, the page's
 * grid fills from the server and its tabs build ECM web links. The test chains together the page,
 * the community picker it starts and the web page it opens, and checks that the project id in the
 * link follows the picker's choice. Second, a destroyed page must not receive red-dot order
 * notices; a subclass overrides onUpdate so that delivery can be seen without any UI.
 */
package com.jallatro.sdk.vallevel.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatro.base.FmsTest;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.module.owner.model.CommunityInfo;
import com.jallatro.base.module.owner.ui.ChangeCommunityActivity;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The facility entry page (opened directly, behind the licence check) shows the server's menus of its
 * route path, and its ECM tabs ("run report", "alarms") open the ECM pages with the staff member's ECM account, for
 * the project the page's picker switched to. */
@RunWith(RobolectricTestRunner.class)
public class ModuleForThirdPatryActivityTest extends FmsTest {

    @Test
    public void showsTheMenusAndOpensTheRunReport() throws Exception {
        // Runs before the activity is built, so the page's setup sees whatever loadMenus prepares.
        loadMenus();

        ModuleForThirdPatryActivity activity = Robolectric.buildActivity(ModuleForThirdPatryActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        com.framework.lib.adapter.recycler.BaseQuickAdapter<?, ?> grid = (com.framework.lib.adapter.recycler.BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The grid's data arrives after setup, so the test waits on the adapter's data list before
        // reading titles.
        waitFor(() -> grid.getData().size() > 0);
        assertEquals("设施设备", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView more = activity.findViewById(R.id.RButton);
        assertEquals("更多应用", more.getText().toString());
        more.performClick();
        // After the more button is pressed, the item count must equal the data size, so no loaded
        // menu stays hidden.
        assertEquals(grid.getData().size(), grid.getItemCount());

        // Clearing earlier starts means that the next started activity read after the tab click is
        // the web page, not something queued during setup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.tab_1_tv).performClick();
        Intent[] web = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the assignment inside the
        // lambda keeps it for the checks below.
        waitFor(() -> (web[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(server.last("/authc-restapi/v1/admin/auth/getThirdInfo"));
        assertEquals(WebHtmlActivity.class.getName(), web[0].getComponent().getClassName());
        // extra_data2 holds the address WebHtmlActivity opens; passing url as the message prints
        // the whole link if an assertion fails.
        String url = web[0].getStringExtra("extra_data2");
        assertTrue(url, url.startsWith("https://fms-ecm.example/dist-mobile/index.html#/operationReport?"));
        assertTrue(url, url.contains("projectId=C01"));

        // switched to 翠湖苑 on the page's own picker, the alarms tab opens that project's page
        activity.findViewById(R.id.change_tv).performClick();
        // The picker is built from the intent the change button started, so it gets the extras the
        // page sent.
        ChangeCommunityActivity picker = Robolectric.buildActivity(ChangeCommunityActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView projects = picker.findViewById(R.id.rv);
        com.framework.lib.adapter.recycler.BaseQuickAdapter<?, ?> list = (com.framework.lib.adapter.recycler.BaseQuickAdapter<?, ?>) projects.getAdapter();
        waitFor(() -> list.getData().size() > 2);
        // The search starts at position 1 and has no bound, so position 0 is never chosen, and the
        // name must be in the list.
        int target = 1;
        while (!"翠湖苑".equals(((CommunityInfo) list.getItem(target)).name)) target++;
        // Calls the item listener directly instead of touching a row, so no layout pass is needed.
        list.getOnItemClickListener().onItemClick(list, projects, target);
        // Waiting until the picker finishes lets the page take the new project before the alarms
        // tab is tapped.
        waitFor(picker::isFinishing);
        activity.findViewById(R.id.tab_2_tv).performClick();
        waitFor(() -> (web[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        url = web[0].getStringExtra("extra_data2");
        assertTrue(url, url.startsWith("https://fms-ecm.example/dist-mobile/index.html#/alarmManagement?"));
        // C02 here against C01 above shows the link follows the picked project, not the first one.
        assertTrue(url, url.contains("projectId=C02"));
    }

    @Test
    public void aClosedPageIsNoLongerToldOfOrderNotices() throws Exception {
        // Taken through pause, stop and destroy so that anything the page drops on the way out is
        // gone before the notice is sent.
        Watched page = Robolectric.buildActivity(Watched.class).setup().pause().stop().destroy().get();
        RedDotManager.notifyNewNoticeForOrder(new NotiyUiInfo("DEVICE_ORDER"));
        // told stays false only if no onUpdate call reached the destroyed page.
        assertFalse(page.told);
    }

    /** The page, noting the order notices it is told of. */
    public static class Watched extends ModuleForThirdPatryActivity {
        /**
         * Set by onUpdate only; false means the page was never told.
         */
        boolean told;

        @Override
        public void onUpdate(NotiyUiInfo notiyUiInfo) {
            told = true;
        }
    }
}
