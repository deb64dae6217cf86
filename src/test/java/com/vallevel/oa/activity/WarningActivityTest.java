/*
 * Drives the alarm list and its detail screen against the rule's stub server. The list's first
 * query asks for type 2, and one pending row appears. Clicking that row opens WarningDetail with
 * status 1, which loads the alarm through queryJobDetail. Commit with an empty description only
 * shows a toast and sends no dualJob; with a description it posts the text and finishes. The
 * list's two other tabs then query again with types 1 and 3.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.rows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ECM alarm orders, pending ones handled with a description and then listed as handled. */
@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {
    /**
     * A fresh rule runs for each test. last(path) gives the latest request the stub recorded for
     * that path, or null when there was none.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void start() throws Exception {
        // These are written before any activity is built, so the first alarm query already finds
        // the user id and the stored 'p'.
        SharedPreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "ecmUserId", "E10001");
        SharedPreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "p", "ecm-p-10001");
    }

    @Test
    public void pendingAlarmIsHandled() throws Exception {
        WarningActivity alarms = Robolectric.buildActivity(WarningActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) alarms.findViewById(R.id.task_todo_list)).getRefreshableView();
        waitFor(() -> rows(list) == 1);
        assertEquals("2", server.last("/queryJob").param("type"));
        assertEquals("https", server.last("/queryJob").scheme); // it carries the user id and the stored 'p'
        // ListView positions count the pull-to-refresh headers, so the first alarm row sits at
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(alarms).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("status", 0));

        WarningDetail detail = Robolectric.buildActivity(WarningDetail.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_mc);
        waitFor(() -> "水泵压力异常".equals(name.getText().toString()));
        assertEquals("待处理", ((TextView) detail.findViewById(R.id.tv_zt)).getText().toString());
        assertEquals("https", server.last("/queryJobDetail").scheme);
        detail.findViewById(R.id.bt_commit).performClick();
        assertEquals("请填写处理过程描述", ShadowToast.getTextOfLatestToast());
        // No dualJob has been sent yet: the empty description is rejected before any request goes
        // out.
        assertNull(server.last("/dualJob"));
        ((EditText) detail.findViewById(R.id.et_clsm)).setText("已重启水泵");
        detail.findViewById(R.id.bt_commit).performClick();
        waitFor(detail::isFinishing);
        assertEquals("已重启水泵", server.last("/dualJob").param("dealExplain"));
        assertEquals("https", server.last("/dualJob").scheme);

        alarms.findViewById(R.id.detail_ovtask_layout).performClick();
        // Waiting on both the type and the row count keeps the check from passing on the rows left
        // over from the previous tab.
        waitFor(() -> "1".equals(server.last("/queryJob").param("type")) && rows(list) == 2);
        alarms.findViewById(R.id.detail_totask_layout).performClick(); // 已超时: the overdue alarm
        waitFor(() -> "3".equals(server.last("/queryJob").param("type")) && rows(list) == 1);
    }
}
