/*
 * Drives the order payment screens end to end under Robolectric against the stub server that the
 * ServerRule opens through FmsSession::open. The QR test walks from the order detail through the
 * method list to the QR screen. It then flips the order's payFlag on the server and uses poll to
 * let the screen's timed check run until the screen finishes with RESULT_OK. The other tests start
 * the QR, cash and paid-service screens directly after seeding CommonPreferences with the order,
 * then read what the screens sent through server.last. payChecks counts checkOrderPayFlag.json
 * requests so a test can tell that a new check has happened.
 */
package com.jallatro.order.module.order.ui.pay;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.module.order.ui.OrderInfoActivity;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** An order waiting for payment is paid by QR code; the screen waits until the server has it paid. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayScreensTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule;
     * server.last, server.requests and server.update all work on that rule's server.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void qrPaymentEndsOnlyOnceTheOrderIsPaid() throws Exception {
        // The detail screen gets order SO2008 and C01 through the numbered extras; SO2008 is the
        // id the QR request is later checked against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("extra_data1", "SO2008").putExtra("extra_data2", "C01")
                .putExtra("extra_data3", 2).putExtra("extra_data4", 0);
        // setup() runs create, start and resume, and visible() attaches the window, so decor-view
        // lookups by text find the screen's views.
        OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        View detailRoot = detail.getWindow().getDecorView();
        // The detail loads from the server asynchronously, so the 处理 button may not exist yet;
        // clicking before it shows would hit null.
        waitFor(() -> FmsSession.clickable(detailRoot, "处理") != null);
        // handling an order that waits for payment leads to the payment methods
        FmsSession.clickable(detailRoot, "处理").performClick();
        // getNextStartedActivity removes the start from the shadow's queue, so later reads see
        // only newer starts.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPayMethodActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent the detail started, so the payment screen gets the same
        // extras.
        OrderPayMethodActivity pay = Robolectric.buildActivity(OrderPayMethodActivity.class, next).setup().visible().get();
        TextView total = pay.findViewById(R.id.total_price_tv);
        ListView methods = pay.findViewById(R.id.methods_lv);
        // The test treats a non-null tag on the total as the sign that the price has arrived,
        // together with the method list being filled.
        waitFor(() -> methods.getAdapter() != null && total.getTag() != null);
        // The regex drops a dot and trailing zeros at the end, e.g. "50.00" becomes "50", while
        // "50.50" would stay as it is.
        assertEquals("50", total.getText().toString().replaceAll("\\.0+$", ""));
        // Position 2 picks the third method in the list; the submit button's label then names the
        // chosen method.
        methods.performItemClick(methods.getAdapter().getView(2, null, methods), 2, 2);
        assertEquals("使用微信支付", ((TextView) pay.findViewById(R.id.submit_btn)).getText().toString());
        // Each call removes one recorded for-result start and returns null once none are left, so
        // the loop ends with the queue empty and the peek below sees only what the submit caused.
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // the starts so far (the payment screen itself) are no answer to the submit
        }
        pay.findViewById(R.id.submit_btn).performClick();
        // peek leaves the entry queued, so the next line can still take it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult qr = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(OrderQRPayActivity.class.getName(), qr.intent.getComponent().getClassName());

        OrderQRPayActivity qrPay = Robolectric.buildActivity(OrderQRPayActivity.class, qr.intent).setup().visible().get();
        // A GONE refresh icon is what the test waits on as the sign that the code has loaded.
        waitFor(() -> qrPay.findViewById(R.id.refresh_iv).getVisibility() == View.GONE);
        assertEquals(qrPay.getString(R.string.order_pay_qrcode_tip), ((TextView) qrPay.findViewById(R.id.tip_tv)).getText().toString());
        // The QR code must have been requested for this order, not for some other id.
        assertEquals("SO2008", server.last("getPaidQrCodeV3.json").param("serviceOrderId"));
        // unpaid: the next poll keeps the code up
        int asked = payChecks();
        poll(() -> payChecks() > asked);
        assertFalse(qrPay.isFinishing());

        // Marks the fmsOrders row for SO2008 as paid, so the next check sees it paid.
        server.update("fmsOrders", "serviceOrderId", "SO2008", "payFlag", "1");
        poll(qrPay::isFinishing);
        // Only RESULT_OK tells the calling screen that payment finished.
        assertEquals(Activity.RESULT_OK, shadowOf(qrPay).getResultCode());
        // The QR screen was built on its own, so its finish never reaches pay; receiveResult hands
        // the result back to pay's onActivityResult for that request.
        shadowOf(pay).receiveResult(qr.intent, Activity.RESULT_OK, null);
        // A paid result makes the payment screen go on to the paid-result screen.
        assertEquals(OrderPaidResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaymentMadeWhileTheScreenWasAwayIsSeenOnReturn() throws Exception {
        // With no intent extras, the QR screen takes the order and community from
        // CommonPreferences.
        com.jallatro.base.db.CommonPreferences.getInstance().setOrderId("SO2008");
        com.jallatro.base.db.CommonPreferences.getInstance().setOrderCommunityId("C01");
        ActivityController<OrderQRPayActivity> controller = Robolectric.buildActivity(OrderQRPayActivity.class).setup().visible();
        OrderQRPayActivity qrPay = controller.get();
        waitFor(() -> qrPay.findViewById(R.id.refresh_iv).getVisibility() == View.GONE);
        // another screen covers the code while the customer pays
        controller.pause().stop();
        server.update("fmsOrders", "serviceOrderId", "SO2008", "payFlag", "1");
        // Coming back must notice the change; poll first idles 5 s so either a check on resume or
        // the next timed one can run.
        controller.restart().resume();
        poll(qrPay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(qrPay).getResultCode());
    }

    @Test
    public void cashPaymentRecordsTheCashForTheOrder() throws Exception {
        com.jallatro.base.db.CommonPreferences.getInstance().setOrderId("SO2008");
        // The track id is seeded because the cash request is expected to carry it.
        com.jallatro.base.db.CommonPreferences.getInstance().setOrderTrackId("TR8");
        OrderCashPayActivity cash = Robolectric.buildActivity(OrderCashPayActivity.class).setup().visible().get();
        // Submitted with nothing typed in.
        cash.findViewById(R.id.submit_btn).performClick();
        waitFor(cash::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
        // The body is JSON; payMethod arrives as the string "1" for this screen.
        JSONObject sent = new JSONObject(server.last("servicePay.json").bodyText());
        assertEquals("1", sent.getString("payMethod"));
        assertEquals("TR8", sent.getString("trackId"));
    }

    @Test
    public void paidServicesArePickedWithTheirPrice() throws Exception {
        com.jallatro.base.db.CommonPreferences.getInstance().setOrderId("SO2008");
        // A plain Activity is the caller, so its shadow records the start of the service picker.
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        new com.jallatro.order.base.JallatroPageInterface().goIntoPaidServiceActivity(form, true, null, 5);
        // The picker is built from the intent the caller queued for a result.
        SelectPayServiceActivity services = Robolectric.buildActivity(SelectPayServiceActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().visible().get();
        ListView second = services.findViewById(R.id.second_level_lv);
        ListView third = services.findViewById(R.id.third_level_lv);
        // The second-level list gets its adapter once the server's items are in.
        waitFor(() -> second.getAdapter() != null);
        assertEquals("SO2008", server.last("queryPaidServcieItems.json").param("serviceOrderId"));
        // Picking the first second-level row fills the third-level list.
        second.performItemClick(second.getAdapter().getView(0, null, second), 0, 0); // 水电
        third.getAdapter().getView(0, null, third).findViewById(R.id.plus_iv).performClick(); // 更换水龙头, 50 yuan
        // Same trailing-zero strip as above, so "合计：¥50.00" compares as "合计：¥50".
        assertEquals("合计：¥50", ((TextView) services.findViewById(R.id.total_tv)).getText().toString().replaceAll("\\.0+$", ""));
        services.findViewById(R.id.submit_tv).performClick();
        // Submitting finishes with RESULT_OK, and the picked items go back under extra_data2, here
        // the one item.
        assertEquals(Activity.RESULT_OK, shadowOf(services).getResultCode());
        assertEquals(1, shadowOf(services).getResultIntent().getParcelableArrayListExtra("extra_data2").size());
    }

    /**
     * Scans the whole request log on each call, so the count only grows during a test and can be
     * compared against an earlier value.
     */
    private int payChecks() {
        int n = 0;
        for (StubServer.Req req : server.requests()) {
            if (req.path.endsWith("checkOrderPayFlag.json")) {
                n++;
            }
        }
        return n;
    }

    /** Lets the screen's 5-second poll run, then waits for the condition. */
    private static void poll(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // idleFor moves the paused main looper's clock forward 5 seconds and runs every task due
        // in that time, so a check posted with a 5 s delay runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(condition::getAsBoolean);
    }
}
