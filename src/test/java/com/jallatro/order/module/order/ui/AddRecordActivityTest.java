/*
 * Tests AddRecordActivity for order SO2001. The int business type in extra_data2 decides what the
 * send button posts: 1622 posts handle/addRecord and 1623 posts handle/urgingOrder, while blank
 * text posts nothing. The last test sends one record each for 1622, 1623 and 1624, then opens
 * OrderInfoActivity and HangTrackDetailActivity to find the three texts in the track and hang
 * history.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** A follow-up record, an urge or a hang track sent from the order detail, and shown in its track and hang history. */
@RunWith(RobolectricTestRunner.class)
public class AddRecordActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    /**
     * The screen is built but not made visible; extra_data1 is the order id.
     */
    private AddRecordActivity open(int businessType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class)
                .putExtra("extra_data1", "SO2001").putExtra("extra_data2", businessType);
        return Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
    }

    @Test
    public void followUpRecordIsSentAndClosesTheScreen() throws Exception {
        final AddRecordActivity activity = open(1622);
        ((EditText) activity.findViewById(R.id.record_et)).setText("已联系业主，明天上门");
        activity.findViewById(R.id.RButton).performClick();
        // The send is asynchronous, so the request is awaited before its params are read.
        waitFor(() -> server.last("handle/addRecord.json") != null);
        StubServer.Req req = server.last("handle/addRecord.json");
        assertEquals("SO2001", req.param("serviceOrderId"));
        assertEquals("已联系业主，明天上门", req.param("comment"));
        // The screen adds userId 10001 to the request; it is not typed in.
        assertEquals("10001", req.param("userId"));
        waitFor(activity::isFinishing);
    }

    @Test
    public void urgeOfAnotherTypeSendsTheUrgeMessage() throws Exception {
        final AddRecordActivity activity = open(1623);
        ((EditText) activity.findViewById(R.id.record_et)).setText("请尽快处理");
        activity.findViewById(R.id.RButton).performClick();
        waitFor(() -> server.last("handle/urgingOrder.json") != null);
        StubServer.Req req = server.last("handle/urgingOrder.json");
        assertEquals("请尽快处理", req.param("urgentMsg"));
        waitFor(activity::isFinishing);
    }

    @Test
    public void emptyTextShowsTheHintAndSendsNothing() throws Exception {
        AddRecordActivity activity = open(1622);
        ((EditText) activity.findViewById(R.id.record_et)).setText("   ");
        activity.findViewById(R.id.RButton).performClick();
        // No request is expected, so there is nothing to poll for; the fixed 200 ms sleep gives
        // the click time to raise its toast.
        Thread.sleep(200);
        // Whitespace-only text counts as empty: the hint toast shows, no addRecord request is
        // made, and the screen stays open.
        assertEquals(activity.getString(R.string.order_add_record_hint), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("handle/addRecord.json"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void followUpUrgeAndHangShowTheirTextInTheTrackAndHangHistory() throws Exception {
        String[] texts = {"已联系业主，明天上门", "请尽快处理", "配件周五到货"};
        for (int i = 0; i < 3; i++) {
            // 1622 + i gives 1622, 1623 and 1624 across the three passes.
            AddRecordActivity activity = open(1622 + i); // follow-up, urge, hang track
            ((EditText) activity.findViewById(R.id.record_et)).setText(texts[i]);
            activity.findViewById(R.id.RButton).performClick();
            // Each screen must finish before the next one opens, so all three requests are done
            // before the history is read.
            waitFor(activity::isFinishing);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("extra_data1", "SO2001").putExtra("extra_data2", "C01").putExtra("extra_data3", 2);
        android.view.View track = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        // The follow-up and the urge both appear in the order's track with the 备注： prefix.
        waitFor(() -> shows(track, "备注：" + texts[0]) && shows(track, "备注：" + texts[1]));
        android.view.View hangs = Robolectric.buildActivity(HangTrackDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HangTrackDetailActivity.class).putExtra("extra_data1", "SO2001")).setup().visible().get().getWindow().getDecorView();
        // The hang track text appears only in the hang history, with the 跟踪结果： prefix.
        waitFor(() -> shows(hangs, "跟踪结果：" + texts[2]));
    }
}
