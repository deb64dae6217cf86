/*
 * Drives the house-binding flow under Robolectric against the stub server that the rule starts.
 * The host screen opens the picker for a result, and the picker opens a search screen for a
 * result. Each result is handed back by hand with receiveResult, using the very intent that was
 * started, so the receiving screen matches it to its request. The helpers pick, row and has find a
 * list row by its visible text, searching the row's own layout if needed, and tap it once it
 * shows.
 */
package com.vallevel.oa.module.resource.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The address is bound step by step (city, community found by its search, building, room) in
 * one picker screen, and the chosen project and room come back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundHouseActivityTest {
    /**
     * The rule is given StubServer::start, so this test relies on that server's data, such as
     * project PRJ01 and its rooms.
     */
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    /**
     * Polls until the list exists, has an adapter and holds a matching row, then taps that row
     * with the same position and id a real tap would pass. The main looper is then idled so the
     * click's handlers have run before the next step looks at the screen.
     */
    private static void pick(Activity a, int listId, String text) throws InterruptedException {
        waitFor(() -> {
            ListView lv = a.findViewById(listId);
            return lv != null && lv.getAdapter() != null && row(lv, text) >= 0;
        });
        ListView lv = a.findViewById(listId);
        int i = row(lv, text);
        // The clicked view is a fresh one from getView rather than the row on screen, which is
        // enough for listeners that read only position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds every row's view from the adapter and returns the first index whose text contains the
     * string, or -1 if none does. Matching is by contains and the first hit wins, so "101" would
     * also match an earlier "1101".
     */
    private static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (v instanceof TextView ? ((TextView) v).getText().toString().contains(text) : has(v, text)) return i;
        }
        return -1;
    }

    /**
     * Depth-first over the view tree: a TextView, including subclasses such as Button, answers by
     * its own text; any other leaf counts as no match.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (has(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void bindCityCommunityBuildingAndRoom() throws Exception {
        BoundHouseActivity bound = Robolectric.buildActivity(BoundHouseActivity.class).setup().visible().get();
        // The picker must not open before a city is chosen, so no activity is started at all here.
        bound.findViewById(R.id.community_layout).performClick(); // no city yet: refused
        assertEquals(null, shadowOf(bound).getNextStartedActivity());

        bound.findViewById(R.id.city_layout).performClick();
        // The intent is kept so the picker's result can be fed back against the same request.
        Intent step = shadowOf(bound).getNextStartedActivityForResult().intent;
        ActivityController<BindingProcessActivity> c = Robolectric.buildActivity(BindingProcessActivity.class, step).setup().visible();
        BindingProcessActivity picker = c.get();
        pick(picker, R.id.city_lv, "北京市");
        waitFor(() -> picker.findViewById(R.id.input_serach) != null);
        waitFor(() -> picker.findViewById(R.id.community_lv) != null && ((ListView) picker.findViewById(R.id.community_lv)).getCount() == 4); // 北京市's two communities under their letters
        pick(picker, R.id.left_community_lv, "朝阳区"); // an area lists its own: 阳光花园 under Y
        // Choosing the area leaves one letter row and one community, so the list holds 2 rows.
        waitFor(() -> ((ListView) picker.findViewById(R.id.community_lv)).getCount() == 2);
        picker.findViewById(R.id.input_serach).performClick(); // 搜索社区: a word lists the communities that match
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class, ask).setup().visible().get();
        ((android.widget.EditText) search.findViewById(R.id.input_serach)).setText("阳光");
        waitFor(() -> ((ListView) search.findViewById(R.id.query_results_lv)).getCount() == 1);
        pick(search, R.id.query_results_lv, "阳光花园");
        // The search screen's result code and intent go back to the picker under the search
        // request it answered.
        shadowOf(picker).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        pick(picker, R.id.building_lv, "1栋");
        pick(picker, R.id.partition_lv, "1单元"); // the unit's two floors show above its four rooms
        ListView rooms = picker.findViewById(R.id.house_no_lv);
        waitFor(() -> ((android.widget.GridView) picker.findViewById(R.id.floor_gv)).getCount() == 2
                && rooms.getCount() - rooms.getFooterViewsCount() == 4);
        pick(picker, R.id.house_no_lv, "101");
        assertEquals(BoundHouseActivity.HOUSE_RESULTCODE, shadowOf(picker).getResultCode());

        // The chosen project and room reach the host only through this hand-off of the picker's
        // result.
        shadowOf(bound).receiveResult(step, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("阳光花园", ((TextView) bound.findViewById(R.id.community)).getText().toString());
        bound.findViewById(R.id.start_verify).performClick();
        Intent result = shadowOf(bound).getResultIntent();
        // start_verify puts the bound ids into the host's result: the project id, and a resource
        // id that begins with it and ends with the room picked.
        assertEquals("PRJ01", result.getStringExtra("projectId"));
        assertEquals("PRJ01-B1-U1-C1-101", result.getStringExtra("resourceId"));
    }
}
