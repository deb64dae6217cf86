/*
 * Tests of undoing an order, picking a post for a transfer, and switching an order's business type
 * from the handling form. setUp builds an undo screen directly for SO2001 in community C01, which
 * the first two tests use. The other tests build their own screens and ignore it. Screens are
 * chained by taking the intent one screen started from its shadow and building the next activity
 * from it. Outcomes are checked in recorded requests, the latest toast, a result intent or a
 * reloaded detail screen.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.template.model.value.AttrValueC;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.module.order.model.OrderBaseInfoV2;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Undoing (cancelling) an order from its detail, with the reason it needs; picking a post for a transfer; switching the business type from the handling form. */
@RunWith(RobolectricTestRunner.class)
public class OrderUndoActivityTest {
    /**
     * The rule is built with FmsSession::open; the tests check the cancel request it records.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    /**
     * Rebuilt by setUp before each test, so no state carries over between tests.
     */
    private OrderUndoActivity activity;

    @Before
    public void setUp() throws Exception {
        // The undo screen gets only an order id and an organ id, passed as a Serializable extra.
        OrderBaseInfoV2 order = new OrderBaseInfoV2();
        order.serviceOrderId = "SO2001";
        order.organId = "C01";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderUndoActivity.class)
                .putExtra(OrderUndoActivity.ORDER_INFO_EXTRA, order);
        activity = Robolectric.buildActivity(OrderUndoActivity.class, intent).setup().visible().get();
    }

    @Test
    public void undoSendsTheReasonForTheOrder() throws Exception {
        ((EditText) activity.findViewById(R.id.form_content)).setText("业主已自行修好");
        activity.findViewById(R.id.submit_btn).performClick();
        // The request goes out asynchronously, so the test waits for it before reading its
        // parameters.
        waitFor(() -> server.last("handle/cancelOrder.json") != null);
        StubServer.Req req = server.last("handle/cancelOrder.json");
        assertEquals("SO2001", req.param("serviceOrderId"));
        assertEquals("业主已自行修好", req.param("cause"));
    }

    @Test
    public void undoWithoutReasonIsRefused() throws Exception {
        // Submits with form_content left empty.
        activity.findViewById(R.id.submit_btn).performClick();
        // The pause gives a cancel request time to reach the server if one were sent, so that
        // assertNull means something.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(server.last("handle/cancelOrder.json"));
        // The refusal is shown as a toast whose text is the cause hint string.
        assertEquals(activity.getString(R.string.order_undo_cause_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderThatMayBeUndoneIsUndoneFromItsDetail() throws Exception {
        Activity history = ScreenRoutes.open("/order/order/activity/order_history", OrderHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv);
        // The first row of the history list is SO2002, whose detail offers 撤单.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null); // SO2002, in hand and handled
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(history).getNextStartedActivity()).setup().visible().get();
        // The 撤单 button appears only after the detail has loaded.
        waitFor(() -> FmsSession.clickable(detail.getWindow().getDecorView(), "撤单") != null);
        FmsSession.clickable(detail.getWindow().getDecorView(), "撤单").performClick();
        // The undo screen is built from the intent the detail started, so it carries SO2002 rather
        // than setUp's SO2001.
        OrderUndoActivity undo = Robolectric.buildActivity(OrderUndoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        ((EditText) undo.findViewById(R.id.form_content)).setText("业主取消报修");
        undo.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> server.last("handle/cancelOrder.json") != null);
        assertEquals("SO2002", server.last("handle/cancelOrder.json").param("serviceOrderId"));
    }

    @Test
    public void aPostIsPickedForTheTransfer() throws Exception {
        // model_extra 1 with is_need_post true puts the picker in post selection.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPostAndUserActivity.class)
                .putExtra("model_extra", 1).putExtra("is_need_post", true);
        AddPostAndUserActivity picker = Robolectric.buildActivity(AddPostAndUserActivity.class, intent).setup().visible().get();
        View root = picker.getWindow().getDecorView();
        waitFor(() -> shows(root, "工程维修岗"));
        // Tapping the post sets the picker's result at once; extra_data2 holds an AttrValueC whose
        // id is P01.
        ServerRule.find(root, "工程维修岗").performClick();
        assertEquals("P01", ((AttrValueC) shadowOf(picker).getResultIntent().getSerializableExtra("extra_data2")).id);
    }

    @Test
    public void aSwitchedBusinessTypeShowsInTheDetail() throws Exception {
        // The same intent is used again at the end to open a fresh detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("extra_data1", "SO2002").putExtra("extra_data2", "C01").putExtra("extra_data3", 2).putExtra("extra_data4", 0);
        OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        waitFor(() -> FmsSession.clickable(detail.getWindow().getDecorView(), "处理") != null);
        FmsSession.clickable(detail.getWindow().getDecorView(), "处理").performClick();
        HandleOrderActivity handle = Robolectric.buildActivity(HandleOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        View form = handle.getWindow().getDecorView();
        waitFor(() -> shows(form, "业务类型"));
        // The business-type row is the parent of the 业务类型 label; its clickable child with empty
        // text starts SwitchBusiTypeActivity.
        FmsSession.clickable((View) ServerRule.find(form, "业务类型").getParent(), "").performClick();
        SwitchBusiTypeActivity pick = Robolectric.buildActivity(SwitchBusiTypeActivity.class, shadowOf(handle).getNextStartedActivity()).setup().visible().get();
        ListView list = pick.findViewById(R.id.list);
        // getChildAt(at) uses the position as a child index, which holds while the list is
        // scrolled to the top.
        int at = list.getPositionForView(ServerRule.find(list, "电梯维保"));
        list.performItemClick(list.getChildAt(at), at, at);
        // The pick screen finishes after the switch is made.
        waitFor(pick::isFinishing);
        // A new detail built from the same intent loads the order again, so child_type_tv must
        // show the switched type.
        OrderInfoActivity again = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        waitFor(() -> "电梯维保".equals(((TextView) again.findViewById(R.id.child_type_tv)).getText().toString()));
    }
}
