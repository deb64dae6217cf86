/*
 * Drives the contact directory and its search screen with the server rule signed in as 10001. The
 * result is observed through an EventBus subscriber on the test object itself. The static row
 * helper lays the RecyclerView out at a fixed 1080 by 1920 so that rows exist to be read, and tap
 * sends a real down/up touch pair so the list's own touch handling picks the item. Tests wait for
 * row text rather than counts, because each tap reloads the list.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.RootOgn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking a person from the org directory, by walking the tree or by searching; the pick is
 * posted on EventBus (as FinishRepairOrder400Activity receives it) and the directory closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The last RootOgn posted on the default EventBus; null until a pick.
     */
    private RootOgn picked;

    @Subscribe
    public void onEvent(RootOgn ogn) {
        picked = ogn;
    }

    @Before
    public void start() throws Exception {
        // Registered before each test and unregistered after it, so a subscriber from one test
        // does not stay registered into the next.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** The name a row of the contact list shows (tests of screens that pick a person through it use it too). */
    public static String row(RecyclerView list, int position) {
        // A RecyclerView makes row views only in a layout pass; without a size, findViewByPosition
        // finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View v = list.getLayoutManager().findViewByPosition(position);
        TextView name = v == null ? null : v.findViewById(R.id.tv_dep_name);
        // null while the position is not laid out or has no name view, which makes waitFor keep
        // trying.
        return name == null ? null : name.getText().toString();
    }

    public static void tap(RecyclerView list, int position) {
        // a tap soon after the last one would count as a double tap
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Relies on the last layout made by row, so row must have seen this position first; a null
        // view would throw on getLeft.
        View v = list.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        // Ten pixels in from the row's top-left corner; left and top are relative to the list,
        // which is what dispatchTouchEvent on the list expects.
        float x = v.getLeft() + 10, y = v.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 20 ms after the down at the same point, short enough to count as a
        // tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void walksToAPersonAndPicksThem() throws Exception {
        RootOgn root = new Gson().fromJson("{\"orgId\":\"O1\",\"name\":\"第一物业服务中心\",\"orgKind\":\"org\"}", RootOgn.class);
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, new Intent().putExtra("ogn", root)).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rv_dep_list);
        // The root O1 opens on its department list, so the first row is the department.
        waitFor(() -> "工程部".equals(row(list, 0)));
        tap(list, 0);
        waitFor(() -> "张三  工程维修岗".equals(row(list, 0)));
        // The department tap asks for that department's employees, with O11 as its org id.
        assertEquals("O11", server.last("/api/employee/core/query").param("orgId"));
        RecyclerView trail = contacts.findViewById(R.id.rv_dep_indicator); // the breadcrumbs step back
        waitFor(() -> "第一物业服务中心".equals(row(trail, 0)) && "工程部".equals(row(trail, 1)));
        // Tapping the first breadcrumb steps back to the root, so the department row comes back.
        tap(trail, 0);
        waitFor(() -> "工程部".equals(row(list, 0)));
        tap(list, 0);
        waitFor(() -> "张三  工程维修岗".equals(row(list, 0)));
        tap(list, 0);
        // S10001 is the org id of the picked employee; the pick is posted, and the directory
        // finishes in that same tap.
        assertEquals("S10001", picked.getOrgId());
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void searchFindsAPersonByName() throws Exception {
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, new Intent()
                .putExtra("ogn", new Gson().fromJson("{\"orgId\":\"O1\",\"name\":\"第一物业服务中心\",\"orgKind\":\"org\"}", RootOgn.class)))
                .setup().get();
        contacts.findViewById(R.id.ll_search_layout).performClick();
        // The search screen is built from the intent the search bar started, so it gets the extras
        // the directory passes on.
        Intent open = shadowOf(contacts).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(ContactSearchActivity.class, open).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search_list);
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> "李四  客服岗".equals(row(list, 0)));
        // Exactly one result for the character searched.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        assertEquals("S10002", picked.getOrgId());
        assertTrue(search.isFinishing());
    }
}
