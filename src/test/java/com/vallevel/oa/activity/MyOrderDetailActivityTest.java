/*
 * Drives MyOrderDetailActivity under Robolectric against the ServerRule stub. Each test opens the
 * detail with a repair id and a service type as Intent extras, waits for the loaded screen, acts
 * through its views, then reads the request the stub recorded. Sign-in passes through a
 * confirmation dialog's right button. The IoT flow switches the site chooser back to its pick tab
 * and checks that OK stays disabled until a site radio button is checked.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The master's order detail: signing in to an order, and sending an IoT device to a
 * service point picked in the site chooser (the pick tab allows confirming only with a site picked).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * setup() runs create, start and resume, so the returned activity has begun loading; callers
     * still wait for the data before touching views that depend on it.
     */
    private static MyOrderDetailActivity open(String repairId, String serviceType) {
        return Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent().putExtra("repairId", repairId).putExtra("serviceType", serviceType)).setup().get();
    }

    /**
     * Looks through every dialog Robolectric has recorded as shown, and counts only one that is
     * still showing and holds tv_input_site. Dismissed or unrelated dialogs are skipped, and null
     * means the chooser is not up yet, which is what the waitFor polls for.
     */
    private static Dialog chooser() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_input_site) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void masterSignsInToTheOrder() throws Exception {
        MyOrderDetailActivity detail = open("J3", "1");
        View sign = detail.findViewById(R.id.bt_sign);
        // The detail loads asynchronously, so the click waits until the sign button is visible.
        waitFor(() -> sign.getVisibility() == View.VISIBLE);
        sign.performClick();
        // Tapping the dialog's right button is the step after which the test waits for
        // /signInRepair.
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(() -> server.last("/signInRepair") != null);
        assertEquals("J3", server.last("/signInRepair").param("repairId"));
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deviceGoesToThePickedServicePoint() throws Exception {
        // The stub's J3 row gets status 100 before the screen opens, so the first detail response
        // already carries it.
        server.update("jwxRepairs", "id", "J3", "status", "100");
        MyOrderDetailActivity detail = open("J3", "2");
        View action = detail.findViewById(R.id.btn_iot_action);
        // A sent /repairDetail request does not mean its answer is bound yet, so the visible IoT
        // panel is what marks the action button as ready.
        waitFor(() -> server.last("/repairDetail") != null && detail.findViewById(R.id.ll_iot_info).getVisibility() == View.VISIBLE);
        action.performClick();
        waitFor(() -> chooser() != null);
        Dialog chooser = chooser();
        // The chooser is put on the typed-site tab and then switched back. The assertions below
        // check that switch: pick list shown, input hidden, OK disabled while nothing is picked.
        chooser.findViewById(R.id.tv_input_site).performClick();
        chooser.findViewById(R.id.tv_choose_site).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_choose_site).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_input_site).getVisibility());
        assertFalse(chooser.findViewById(R.id.btn_ok).isEnabled());
        RadioGroup sites = chooser.findViewById(R.id.rg_types);
        // The stub offers two service points, and checking the second (index 1) must enable OK and
        // send SPT2.
        assertEquals(2, sites.getChildCount());
        ((RadioButton) sites.getChildAt(1)).setChecked(true);
        assertTrue(chooser.findViewById(R.id.btn_ok).isEnabled());
        chooser.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.last("/remindTransportation") != null);
        assertEquals("SPT2", server.last("/remindTransportation").param("servicePointId"));
    }
}
