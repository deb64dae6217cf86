package com.vallevel.oa.module.customer.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.module.customer.data.Customer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A customer's detail opens on the basic tab with the record, the house, the parking
 * space and the visits read from the server for that customer and house.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void basicTabShowsTheCustomerAndTheirHouse() throws Exception {
        Customer customer = new Customer();
        customer.customerId = "CU1";
        customer.resourceId = "R1";
        customer.customerName = "赵女士";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("data", customer);
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "110101198001010001") && shows(root, "13900000001"));
        assertNotNull(server.last("/cmanager/api/v1/customer/find/details/customerId/CU1/R1"));
        waitFor(() -> shows(root, "京A12345")); // the parking space
        waitFor(() -> shows(root, "89.5") && shows(root, "2018-06-15")); // the house's area and hand-over
        waitFor(() -> shows(root, "回访报修满意度") && shows(root, "2026-12-01")); // her visits
    }
}
