/*
 * Tests of paying an order by putting its fee on a house's bill. mergePay sets the order id in
 * CommonPreferences, builds the pay screen with no intent, picks the method at position 1, empties
 * the queue of started activities for result and taps submit. signed expects the signature screen,
 * draws a stroke, confirms and hands the result back. It then checks the paid-result screen and
 * the servicePay body, which must have payMethod "2" and a sign beginning with "http". One test
 * pays for an order that has a house; the other picks building, unit and house in a popup first.
 */
package com.jallatro.order.module.order.ui.pay;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;

import com.jallatro.base.common.ui.SignatureViewActivity;
import com.jallatro.base.db.CommonPreferences;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The paid services' detail of an order waiting for payment; the fee put on a house's bill with the customer's signature. */
@RunWith(RobolectricTestRunner.class)
public class MergePayTest {
    /**
     * The rule is built with FmsSession::open; the servicePay and unit-tree requests are read from
     * it.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    /** The pay screen of the order with 挂账 submitted. */
    private OrderPayMethodActivity mergePay(String orderId) throws Exception {
        // The pay screen is built with no intent, so the order is given only through this
        // preference.
        CommonPreferences.getInstance().setOrderId(orderId);
        OrderPayMethodActivity pay = Robolectric.buildActivity(OrderPayMethodActivity.class).setup().visible().get();
        ListView methods = pay.findViewById(R.id.methods_lv);
        // The adapter is set once the pay methods have loaded, so position 1 exists before it is
        // clicked.
        waitFor(() -> methods.getAdapter() != null);
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1); // 挂账
        // Each call takes one queued start and returns null when none is left, so later starts can
        // only come from the submit.
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // the starts so far are no answer to the submit
        }
        pay.findViewById(R.id.submit_btn).performClick();
        return pay;
    }

    /** The customer signs on the signature screen the pay screen opened; the bill is then paid. */
    private JSONObject signed(OrderPayMethodActivity pay) throws Exception {
        // peek leaves the start queued so that it can be taken with its request details.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sign = shadowOf(pay).getNextStartedActivityForResult();
        // The same start also sits in the plain queue; emptying it means the peek after signing
        // finds only the result screen.
        while (shadowOf(pay).getNextStartedActivity() != null) {
            // the same start
        }
        assertEquals(SignatureViewActivity.class.getName(), sign.intent.getComponent().getClassName());
        SignatureViewActivity signature = Robolectric.buildActivity(SignatureViewActivity.class, sign.intent).setup().visible().get();
        View pad = signature.findViewById(R.id.signature);
        // Down, move and up at 0, 10 and 20 ms through (10,10), (60,40) and (90,20) draw a stroke,
        // so the pad has something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        // RButton confirms the signature, and the signature screen finishes.
        signature.findViewById(R.id.RButton).performClick();
        waitFor(signature::isFinishing);
        // The signature result is delivered by hand, since separately built activities pass no
        // results to each other.
        shadowOf(pay).receiveResult(sign.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());

        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaidResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(OrderPaidResultActivity.class, result).setup().visible().get();
        assertTrue(shows(done.getWindow().getDecorView(), done.getString(R.string.order_success_signature_tip)));
        JSONObject paid = new JSONObject(server.last("servicePay.json").bodyText());
        assertEquals("2", paid.getString("payMethod"));
        // The sign field must be a URL, not the drawing itself.
        assertTrue(paid.getString("sign").startsWith("http"));
        return paid;
    }

    @Test
    public void theFeeGoesOnTheHousesBillWithTheCustomersSignature() throws Exception {
        // This first pay screen is opened only to reach the fee detail; total_price_tv gets its
        // tag once the price has loaded.
        CommonPreferences.getInstance().setOrderId("SO2008");
        OrderPayMethodActivity look = Robolectric.buildActivity(OrderPayMethodActivity.class).setup().visible().get();
        waitFor(() -> look.findViewById(R.id.total_price_tv).getTag() != null);
        look.findViewById(R.id.pay_detail_tv).performClick();
        OrderPayDetailActivity detail = Robolectric.buildActivity(OrderPayDetailActivity.class,
                shadowOf(look).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "更换水龙头"));

        // A new pay screen for the same order makes the payment.
        OrderPayMethodActivity pay = mergePay("SO2008");
        // With a house on the order, the bill goes to its own house 301 without a picker.
        assertEquals("301", signed(pay).getString("houseId")); // the order's own house
    }

    @Test
    public void anOrderWithoutAHouseHasOnePickedBeforeSigning() throws Exception {
        OrderPayMethodActivity pay = mergePay("SO2001");
        // For an order with no house, the submit opens a popup to pick one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView builds = root.findViewById(R.id.building_rv);
        BaseQuickAdapter<?, ?> buildings = (BaseQuickAdapter<?, ?>) builds.getAdapter();
        waitFor(() -> buildings.getData().size() == 2); // 3栋, 5栋
        // The item listener is called directly with the row's position, which sets the list to
        // load the next level.
        buildings.getOnItemClickListener().onItemClick(buildings, builds, 0); // 3栋
        RecyclerView unitRv = root.findViewById(R.id.unit_rv);
        BaseQuickAdapter<?, ?> units = (BaseQuickAdapter<?, ?>) unitRv.getAdapter();
        waitFor(() -> units.getData().size() == 2); // 1单元, 2单元
        // The unit query is made for the picked building C01-B3.
        assertEquals("C01-B3", server.last("queryUnitHouseTree.json").param("buildId"));
        units.getOnItemClickListener().onItemClick(units, unitRv, 1); // 2单元
        RecyclerView houseRv = root.findViewById(R.id.house_rv);
        BaseQuickAdapter<?, ?> houses = (BaseQuickAdapter<?, ?>) houseRv.getAdapter();
        houses.getOnItemClickListener().onItemClick(houses, houseRv, 1); // 302
        // The ok button of the latest dialog confirms the house that was picked.
        FmsSession.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pay.getString(R.string.ok)).performClick();
        // The bill goes to the picked house 302.
        assertEquals("302", signed(pay).getString("houseId"));
    }
}
