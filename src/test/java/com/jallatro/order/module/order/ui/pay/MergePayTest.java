package com.jallatro.order.module.order.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jallatro.base.common.ui.SignatureViewActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 100: the paid services' detail of an order waiting for payment, then the fee put on the house's bill with the customer's signature. */
@RunWith(RobolectricTestRunner.class)
public class MergePayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = FmsSession.open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFeeGoesOnTheHousesBillWithTheCustomersSignature() throws Exception {
        CommonPreferences.getInstance().setOrderId("SO2008");
        CommonPreferences.getInstance().setOrderTrackId("TR8");
        OrderPayMethodActivity pay = Robolectric.buildActivity(OrderPayMethodActivity.class).setup().visible().get();
        ListView methods = pay.findViewById(R.id.methods_lv);
        FmsSession.waitFor(() -> methods.getAdapter() != null && pay.findViewById(R.id.total_price_tv).getTag() != null);
        pay.findViewById(R.id.pay_detail_tv).performClick();
        OrderPayDetailActivity detail = Robolectric.buildActivity(OrderPayDetailActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().visible().get();
        assertTrue(FmsSession.shows(detail.getWindow().getDecorView(), "更换水龙头"));

        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1); // 挂账
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // the starts so far are no answer to the submit
        }
        pay.findViewById(R.id.submit_btn).performClick();
        FmsSession.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sign = shadowOf(pay).getNextStartedActivityForResult();
        while (shadowOf(pay).getNextStartedActivity() != null) {
            // the same start
        }
        assertEquals(SignatureViewActivity.class.getName(), sign.intent.getComponent().getClassName());
        assertEquals("SO2008", server.last("queryOrderCustHouse.json").param("serviceOrderId"));

        SignatureViewActivity signature = Robolectric.buildActivity(SignatureViewActivity.class, sign.intent).setup().visible().get();
        View pad = signature.findViewById(R.id.signature);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        signature.findViewById(R.id.RButton).performClick();
        FmsSession.waitFor(signature::isFinishing);
        shadowOf(pay).receiveResult(sign.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());

        FmsSession.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaidResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(OrderPaidResultActivity.class, result).setup().visible().get();
        assertTrue(FmsSession.shows(done.getWindow().getDecorView(), done.getString(R.string.order_success_signature_tip)));
        JSONObject paid = new JSONObject(server.last("servicePay.json").bodyText());
        assertEquals("2", paid.getString("payMethod"));
        assertEquals("301", paid.getString("houseId"));
        assertTrue(paid.getString("sign").startsWith("http"));
    }
}
