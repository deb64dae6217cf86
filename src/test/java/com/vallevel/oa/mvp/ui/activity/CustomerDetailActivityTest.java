/*
 * Opens a customer's detail from a bean with id, state and type extras, then grabs the customer
 * and closes the deal. Each step is confirmed in a dialog. After each step the test checks that
 * the server got the matching request and that the buttons changed. The request paths carry the id
 * BC1 and the type extra 2.
 */
package com.vallevel.oa.mvp.ui.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.bean.HouseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A pool customer is grabbed, then the deal is closed; each step asks first, and the
 * buttons follow the order's new state from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Taps the confirm button of the newest dialog, so it must run right after the click that
     * opens one; with no dialog shown, getLatestDialog is null and this throws.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.right_button).performClick();
    }

    @Test
    public void grabThenCloseTheDeal() throws Exception {
        HouseBean bean = new HouseBean();
        bean.id = "BC1";
        bean.name = "冯先生";
        bean.phone = "13700000001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("data", bean).putExtra("id", "BC1").putExtra("state", 1).putExtra("type", 2);
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().visible().get();
        Button operate = activity.findViewById(R.id.btn_operate);
        TextView action = activity.findViewById(R.id.tv_action);
        // Waits for the detail request and the grab button before clicking, so the first click
        // meets the loaded state; before a grab, delete stays hidden.
        waitFor(() -> server.last("/api/find/details/BC1/2/10001") != null && operate.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());

        operate.performClick();
        confirm();
        // The grab succeeds once delete appears, which swaps the grab button for the deal action.
        waitFor(() -> activity.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        assertTrue(server.last("/api/house/robbing/findById/BC1/2/10001") != null);
        assertEquals(View.GONE, operate.getVisibility());
        assertEquals(View.VISIBLE, action.getVisibility());

        action.performClick(); // 成交
        confirm();
        // Closing the deal hides delete again, and the deal action goes with it.
        waitFor(() -> activity.findViewById(R.id.btn_delete).getVisibility() == View.GONE);
        assertTrue(server.last("/api/house/deal/findById/BC1/2/10001") != null);
        assertEquals(View.GONE, action.getVisibility());
    }
}
