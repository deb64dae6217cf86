/*
 * Walks RepairOrderActivity from an empty submit to a posted order. The submit is first refused
 * without a problem type. Then the type comes from a drawer RecyclerView, the channel from a popup
 * wheel's confirm, and the text from an EditText. After posting, the test checks the
 * /createWorkOrder JSON body and that the type field was cleared. Finally it builds
 * ProblemRecordActivity from the Intent the form started and expects the one new order listed with
 * its area, urgency and status.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Home code 121: the legacy repair form takes a problem type from the drawer (types grouped
 * under their parent), a channel from the wheel, and a description; it is refused without a type,
 * and once posted the record list opens with the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Before
    public void start() throws Exception {
        // The user id is saved before the activity starts so the form can read it; it comes back
        // as creatorId in the posted body.
        SharedPreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "userId", "10001");
    }

    @Test
    public void fillsTheFormAndPostsTheOrder() throws Exception {
        RepairOrderActivity activity = Robolectric.buildActivity(RepairOrderActivity.class).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_problem_type).performClick();
        RecyclerView types = activity.findViewById(R.id.rec_problem);
        waitFor(() -> types.getAdapter() != null);
        // Eight rows means two groups of four each.
        assertEquals(8, types.getAdapter().getItemCount()); // per group: its title, a blank, its two types
        // Robolectric does not lay the RecyclerView out on its own, so it is measured and laid out
        // at 600 by 2000 pixels by hand. Without this there are no child views and
        // clickRowWithText finds nothing.
        types.measure(0, 0);
        types.layout(0, 0, 600, 2000);
        clickRowWithText(types, "电梯");
        assertEquals("电梯", ((TextView) activity.findViewById(R.id.tv_problem_type)).getText().toString());

        activity.findViewById(R.id.tv_problem_channel).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The wheel is confirmed without scrolling, so the channel is its first entry, expected to
        // be 电话.
        wheel.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("电话", ((TextView) activity.findViewById(R.id.tv_problem_channel)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_content)).setText("3号电梯按键失灵");
        activity.findViewById(R.id.tv_submit).performClick();
        Intent[] next = new Intent[1];
        // A lambda may only capture effectively final locals, so a one-element array carries out
        // the Intent it found.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ProblemRecordActivity.class.getName(), next[0].getComponent().getClassName());
        // In the last /createWorkOrder body, PT12 is the picked type's id. With no photos the
        // files key is absent: JsonObject.get returns null only for a missing key.
        JsonObject sent = server.last("/createWorkOrder").json.getAsJsonObject();
        assertEquals("PT12", sent.get("functionId").getAsString());
        assertEquals("1", sent.get("problemFrom").getAsString());
        assertEquals("1", sent.get("isEmerg").getAsString());
        assertEquals("10001", sent.get("creatorId").getAsString());
        assertNull(sent.get("files"));
        // After a successful post the type field is cleared.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_problem_type)).getText().toString());

        // The record screen is built from the captured Intent, so whatever extras the form passed
        // reach it.
        ProblemRecordActivity records = Robolectric.buildActivity(ProblemRecordActivity.class, next[0]).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_record);
        // Waits until the record list's answer is bound with exactly one order before laying it
        // out.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        assertEquals("公共区域", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("紧急", ((TextView) list.getChildAt(0).findViewById(R.id.tv_emergency)).getText().toString());
        assertEquals("待处理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Scans only rows that are attached as children, so the list must already be laid out. Rows
     * without a tv_problem_type view are skipped, and when no row matches the text the test fails.
     */
    private static void clickRowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_problem_type);
            if (tv != null && text.contentEquals(tv.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

}
