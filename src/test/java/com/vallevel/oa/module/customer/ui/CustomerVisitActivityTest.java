/*
 * Checks the guard on the visit form: submitting with no result shows a toast and sends nothing,
 * then picking a result in the dialog, adding a remark and submitting posts the visit. The
 * customer built first supplies the resourceId that the saved body must carry.
 */
package com.vallevel.oa.module.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording a customer visit needs a result; with one picked, the visit is saved to the
 * server for the customer's house.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void visitNeedsAResultThenIsSaved() throws Exception {
        Customer customer = new Customer();
        customer.customerId = "CU1";
        customer.projectId = "PRJ01";
        customer.resourceId = "R1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerVisitActivity.class).putExtra("data", customer);
        CustomerVisitActivity activity = Robolectric.buildActivity(CustomerVisitActivity.class, intent).setup().visible().get();

        activity.findViewById(R.id.tv_action).performClick();
        // The toast is read straight after the click, so the guard acts on the click itself,
        // before any request is made.
        assertEquals("请选择拜访结果", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/cmanager/api/v1/visit/save"));

        activity.findViewById(R.id.ll_score).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Index 3 is the dialog's fourth choice; it shows as 满意 in the form and goes out as
        // visitResult "4", one more than the index.
        shadowOf(dialog).clickOnItem(3);
        assertEquals("满意", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_remark)).setText("业主反映电梯噪音");
        activity.findViewById(R.id.tv_action).performClick();

        // The save is awaited for up to 5000 ms instead of read with last, because it need not
        // have arrived when performClick returns.
        StubServer.Req saved = server.await("/cmanager/api/v1/visit/save", 5000);
        assertNotNull(saved);
        assertTrue(saved.bodyText().contains("\"visitResult\":\"4\""));
        assertTrue(saved.bodyText().contains("\"resourceId\":\"R1\""));
    }
}
