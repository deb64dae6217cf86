package com.vallevel.oa.module.customer.ui;

import static com.vallevel.oa.module.customer.ui.CustomerManagementActivityTest.await;
import static com.vallevel.oa.module.customer.ui.CustomerManagementActivityTest.shows;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 68: a customer's detail opens on the basic tab with the record, the house and the parking
 * space read from the server for that customer and house.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        String token = server.token("zhangsan");
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", token);
        headers.put("Authorization", "bearer " + token);
        OkHttpUtils.getInstance().addCommonHeaders(headers);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void basicTabShowsTheCustomerAndTheirHouse() throws Exception {
        Customer customer = new Customer();
        customer.customerId = "CU1";
        customer.resourceId = "R1";
        customer.customerName = "赵女士";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("data", customer);
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        await(() -> shows(root, "110101198001010001") && shows(root, "13900000001"));
        assertNotNull(server.last("/cmanager/api/v1/customer/find/details/customerId/CU1/R1"));
        await(() -> shows(root, "京A12345")); // the parking space
    }
}
