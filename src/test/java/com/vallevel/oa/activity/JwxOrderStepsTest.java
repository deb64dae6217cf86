/*
 * Builds each order-step screen directly from the extras it reads (repairId, serviceType, origin),
 * then checks validation toasts, the parameters the server stub recorded, and the results handed
 * back. The photo screen passes control to the confirm screen by starting an Intent; the test
 * builds the confirm screen from that Intent and returns its outcome with receiveResult. Dialogs
 * are answered through ServerRule.tapInDialog, with the left button declining and the right button
 * confirming.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One of the master's JWX orders: sending IoT goods back (logistics required) and
 * confirming the finished order with its charge (paid mode needs an amount of 0.01 to 1000000), after
 * which the order's detail shows the finish photos sent.
 */
@RunWith(RobolectricTestRunner.class)
public class JwxOrderStepsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void rejectedGoodsNeedLogisticsThenGoBack() throws Exception {
        Activity activity = Robolectric.buildActivity(RejectBackDeviceActivity.class,
                new Intent().putExtra("repairId", "J3").putExtra("serviceType", "2")).setup().get();
        // The logistics name is checked before the number, and neither toast posts anything, as
        // the assertNull below confirms.
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.string_input_logistic_name), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("顺丰");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.string_input_logistic_num), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/rejectGoods"));

        ((EditText) activity.findViewById(R.id.et_number)).setText(" SF1001 ");
        // The number was typed with spaces around it; the request below expects it trimmed to
        // SF1001.
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(activity::isFinishing);
        StubServer.Req req = server.last("/rejectGoods");
        assertEquals("J3", req.param("repairReservationId"));
        assertEquals("SF1001", req.param("transportationNo"));
        // The screen finishes with RESULT_OK, which tells the screen that opened it that the goods
        // went back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void finishingAPaidOrderChecksTheAmount() throws Exception {
        Activity photos = Robolectric.buildActivity(PhotoFinishOrderActivity.class,
                new Intent().putExtra("repairId", "J3").putExtra("serviceType", "1").putExtra("origin", "1")).setup().get();
        // With no additional info, next opens a dialog; its left button dismisses it, and no
        // screen is started.
        photos.findViewById(R.id.btn_next).performClick();
        ServerRule.tapInDialog(R.id.left_button);
        assertNull(shadowOf(photos).getNextStartedActivity());
        ((EditText) photos.findViewById(R.id.et_additional_info)).setText(" 已修好 ");
        photos.findViewById(R.id.btn_next).performClick();
        // Once info is entered, next starts the confirm screen and carries the order's extras
        // forward.
        Intent confirm = shadowOf(photos).getNextStartedActivity();
        assertEquals(ConfirmFinishOrderActivity.class.getName(), confirm.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ConfirmFinishOrderActivity.class, confirm).setup().get();
        EditText money = activity.findViewById(R.id.tv_money);
        // An empty amount and an amount of 0 are both refused with toasts; 0 is below the 0.01
        // floor, and the field is cleared afterwards.
        activity.findViewById(R.id.bt_finish).performClick();
        assertEquals("输入金额为空", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        activity.findViewById(R.id.bt_finish).performClick();
        assertEquals("输入金额范围为0.01-1000000,请重新填写!", ShadowToast.getTextOfLatestToast());
        assertEquals("", money.getText().toString());

        // Input keeps at most two decimals and cuts the rest rather than rounding: 88.567 becomes
        // 88.56, not 88.57.
        money.setText("88.567");
        assertEquals("88.56", money.getText().toString());
        activity.findViewById(R.id.bt_finish).performClick();
        // The right button confirms the finish dialog, which sends finishRepair.
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(activity::isFinishing);
        StubServer.Req req = server.last("/finishRepair");
        // The paid path sends isFree as 2, along with the trimmed amount.
        assertEquals("2", req.param("isFree"));
        assertEquals("88.56", req.param("amount"));
        // The photo screen's additional info, trimmed, reaches the request as repairedMessage
        // through the Intent.
        assertEquals("已修好", req.param("repairedMessage"));
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
        // Hands the confirm screen's RESULT_OK back to the photo screen, which finishes as well.
        shadowOf(photos).receiveResult(confirm, Activity.RESULT_OK, null);
        assertTrue(photos.isFinishing());
    }

    @Test
    public void freeFromTheOriginThreeCannotBePaidAndItsTwoPhotosShow() throws Exception {
        // The two URLs arrive as the images extra, standing for the finish photos sent.
        ArrayList<String> two = new ArrayList<>(Arrays.asList("https://attachments.example/f1.jpg", "https://attachments.example/f2.jpg"));
        Activity activity = Robolectric.buildActivity(ConfirmFinishOrderActivity.class, new Intent().putExtra("repairId", "J3")
                .putExtra("serviceType", "1").putExtra("origin", "3").putStringArrayListExtra("images", two)).setup().get();
        // With origin 3 the pay row cannot be tapped and the total stays at ￥0.00.
        assertFalse(activity.findViewById(R.id.ll_pay).isClickable());
        assertEquals("￥0.00", ((TextView) activity.findViewById(R.id.tv_totalmoney)).getText().toString());
        activity.findViewById(R.id.bt_finish).performClick();
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(activity::isFinishing);
        // The detail screen is built fresh, so the photos it shows come from the server's record
        // of the finished order.
        ViewGroup slots = Robolectric.buildActivity(MyOrderDetailActivity.class, new Intent().putExtra("repairId", "J3")
                .putExtra("serviceType", "1")).setup().get().findViewById(R.id.ll_finish_images);
        // Slot index 1 becoming visible means both photos are placed; index 2 stays GONE because
        // there is no third photo.
        waitFor(() -> slots.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, slots.getChildAt(2).getVisibility()); // the order's detail: two photos in two of four slots
    }
}
