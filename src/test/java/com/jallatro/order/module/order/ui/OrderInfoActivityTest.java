/*
 * Walks order SO2002 from its detail through handling to completion. The 处理 action opens
 * HandleOrderActivity, and submitting that form goes through the offline queue, which
 * FmsSession.upload completes, before handleOrderV2 is sent and the form finishes. The detail is
 * then rebuilt from the same intent to check the three-entry track, and rebuilt again after the 完成
 * action to read the 已完成 status. trackNames and firstEditText walk the view tree to collect shown
 * track names and to find the first shown input.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.vallevel.oa.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An order's detail, the handling form an action opens, sent after the offline queue, and the track it adds. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void detailShowsTheOrderAndAnActionOpensItsForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("extra_data1", "SO2002").putExtra("extra_data2", "C01")
                .putExtra("extra_data3", 2).putExtra("extra_data4", 0);
        final OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        final View root = activity.getWindow().getDecorView();
        // The order and the 处理 action are awaited together, because the actions come from the
        // separate queryActionFormsV2 request.
        waitFor(() -> shows(root, "电梯异响") && FmsSession.clickable(root, "处理") != null);
        assertEquals("SO2002", ((TextView) activity.findViewById(R.id.order_id)).getText().toString());
        assertEquals("SO2002", server.last("queryActionFormsV2.json").param("serviceOrderId"));

        View deal = FmsSession.clickable(root, "处理");
        deal.performClick();
        // peekNextStartedActivity leaves the intent queued, so the get below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandleOrderActivity.class.getName(), form.getComponent().getClassName());

        final HandleOrderActivity handle = Robolectric.buildActivity(HandleOrderActivity.class, form).setup().visible().get();
        final View formRoot = handle.getWindow().getDecorView();
        waitFor(() -> shows(formRoot, "处理说明"));
        // firstEditText skips hidden inputs, so it returns the first shown field of the form.
        firstEditText(formRoot).setText("已更换灯泡");
        handle.findViewById(R.id.submit).performClick();
        // the submit first has the offline queue uploaded, which then hands the form on
        waitFor(() -> shadowOf(handle).peekNextStartedActivity() != null);
        FmsSession.upload(handle);
        waitFor(handle::isFinishing);
        // The handling is sent as a JSON body, with the typed text as attrValue of variables[0].
        JSONObject sent = new JSONObject(server.last("handleOrderV2.json").bodyText());
        assertEquals("ACTION_HANDLE", sent.getString("actionCode"));
        assertEquals("已更换灯泡", sent.getJSONArray("variables").getJSONObject(0).getString("attrValue"));

        // the order's detail, opened again, has the handling on top of its track
        final OrderInfoActivity again = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        final List<String> track = new ArrayList<>();
        // The list is cleared on every poll so that a partly drawn track is not counted, and the
        // wait ends only at exactly three names.
        waitFor(() -> {
            track.clear();
            trackNames(again.getWindow().getDecorView(), track);
            return track.size() == 3;
        });
        // The track lists the newest step first.
        assertEquals(Arrays.asList("处理", "处理中", "创建工单"), track);

        // its other action, 完成, ends the order: the detail opened again reads 已完成
        waitFor(() -> FmsSession.clickable(again.getWindow().getDecorView(), "完成")).performClick();
        final HandleOrderActivity finish = Robolectric.buildActivity(HandleOrderActivity.class, shadowOf(again).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(finish.getWindow().getDecorView(), "完成说明"));
        firstEditText(finish.getWindow().getDecorView()).setText("灯已修好");
        Thread.sleep(500); // past the double-tap guard (on the wall clock) of the 完成 tap
        finish.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null);
        FmsSession.upload(finish);
        waitFor(finish::isFinishing);
        final OrderInfoActivity done = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        final TextView status = done.findViewById(R.id.status);
        // The status is read only after it has text, so an empty view from before the load is not
        // compared.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("已完成", status.getText().toString());
    }

    private static void trackNames(View v, List<String> names) {
        // Only shown name_tv views are collected, so hidden rows stay out of the track.
        if (v.getId() == R.id.name_tv && v.isShown()) {
            names.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                trackNames(((android.view.ViewGroup) v).getChildAt(i), names);
            }
        }
    }

    /**
     * Searches depth-first for the first EditText that is shown, returning null when none is
     * found.
     */
    private static android.widget.EditText firstEditText(View v) {
        if (v instanceof android.widget.EditText && v.isShown()) {
            return (android.widget.EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText f = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
