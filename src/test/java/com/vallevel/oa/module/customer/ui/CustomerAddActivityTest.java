/*
 * Runs CustomerAddActivity against the stub server, with the customer dictionaries loaded before
 * each test and detached after. Editing passes a Customer holding only ids; the form fills from
 * the server, and the save body keeps untouched fields. Picking the 身份证 card type derives birthday
 * and gender from a 15-digit number. For a new customer, save stays disabled until a card lookup
 * runs on leaving the card field. It is refused with a toast until a project and resource come
 * back from the picker.
 */
package com.vallevel.oa.module.customer.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.CustomerDict;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing a customer loads the record into the form and saves the change; a new customer
 * can be saved only once its card number is looked up, and not without a project and resource;
 * with its house picked it is saved under that project and room.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // the customer list loads the dictionaries before this screen opens
        CustomerDict.getInstance().init();
        // Waiting for the card-type dictionary ensures the card-type dialog can list 身份证 when a
        // test opens it.
        waitFor(() -> CustomerDict.getInstance().getTypeDictList(CustomerDict.CUSTOMER_CARD) != null);
    }

    @After
    public void tearDown() {
        // CustomerDict is a singleton shared across tests, so each test detaches it.
        CustomerDict.getInstance().detach();
    }

    @Test
    public void editLoadsTheCustomerAndSavesTheChange() throws Exception {
        Customer customer = new Customer();
        customer.customerId = "CU1";
        customer.resourceId = "R1";
        // Only the two ids are set; every other field comes from the server, so the name appearing
        // shows the load is done.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAddActivity.class).putExtra("data", customer);
        CustomerAddActivity activity = Robolectric.buildActivity(CustomerAddActivity.class, intent).setup().visible().get();
        EditText name = activity.findViewById(R.id.et_name);
        waitFor(() -> "赵女士".equals(name.getText().toString()));

        ((EditText) activity.findViewById(R.id.et_tel)).setText("13911112222");
        // tv_action is the save button.
        activity.findViewById(R.id.tv_action).performClick();
        StubServer.Req save = server.await("/cmanager/api/v1/customer/operate/save", 5000);
        assertTrue(save.bodyText().contains("\"customerId\":\"CU1\""));
        assertTrue(save.bodyText().contains("\"phone\":\"13911112222\""));
        // the loaded property right and gender are saved as they were, untouched
        assertTrue(save.bodyText().contains("\"customerProperty\":\"1\"") && save.bodyText().contains("\"sex\":\"2\""));
        waitFor(activity::isFinishing);
    }

    @Test
    public void aFifteenDigitIdCardFillsBirthdayAndGender() throws Exception {
        CustomerAddActivity activity = Robolectric.buildActivity(CustomerAddActivity.class).setup().visible().get();
        ((EditText) activity.findViewById(R.id.et_card_num)).setText("110101800101002"); // a first-generation 身份证
        // The card type row opens an AlertDialog of types; clicking the index of 身份证 in its items
        // keeps the test independent of their order.
        ServerRule.click(activity.findViewById(R.id.ll_card_type));
        android.app.AlertDialog types = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(types).clickOnItem(java.util.Arrays.asList(org.robolectric.Shadows.shadowOf(types).getItems()).indexOf("身份证"));
        // In 110101800101002 the birth digits 800101 give 1980-01-01, and the last digit 2 is
        // even, so female is checked.
        assertEquals("1980-01-01", ((android.widget.TextView) activity.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_female)).isChecked());
    }

    @Test
    public void aNewCustomerIsSavedOnlyAfterTheCardLookupAndWithAResource() throws Exception {
        CustomerAddActivity activity = Robolectric.buildActivity(CustomerAddActivity.class).setup().visible().get();
        android.view.View save = activity.findViewById(R.id.tv_action);
        // Save starts disabled for a new customer, before any card lookup.
        assertFalse(save.isEnabled());

        EditText card = activity.findViewById(R.id.et_card_num);
        card.setText("110101199001011234"); // nobody holds it
        // Calling the focus listener with false simulates leaving the card field, which sends the
        // cardNo lookup with the number in its path.
        card.getOnFocusChangeListener().onFocusChange(card, false);
        waitFor(save::isEnabled);
        // The stub has no holder for this number, and the lookup still enables save.
        assertTrue(server.last("/customer/resource/find/cardNo/110101199001011234") != null);

        ((EditText) activity.findViewById(R.id.et_name)).setText("吴女士");
        save.performClick();
        // With no project and resource picked, save shows this toast and sends no save request.
        assertEquals("请选择项目及资源", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/cmanager/api/v1/customer/operate/save"));

        // the house picked (as SelectResourceActivity answers), then the card again, the phone: saved
        ServerRule.click(activity.findViewById(R.id.ll_project_resource));
        Resource house = new Resource();
        house.projectId = "PRJ01";
        house.projectName = "阳光花园";
        house.resourceId = "R2";
        house.name = "1栋1单元102";
        org.robolectric.Shadows.shadowOf(activity).receiveResult(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("data", house));
        // The card type is picked again and a different number entered, then focus leaves the
        // field again, and save waits until a fresh lookup enables it.
        ServerRule.click(activity.findViewById(R.id.ll_card_type));
        android.app.AlertDialog types = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(types).clickOnItem(java.util.Arrays.asList(org.robolectric.Shadows.shadowOf(types).getItems()).indexOf("身份证"));
        card.setText("110101199001011235");
        card.getOnFocusChangeListener().onFocusChange(card, false);
        waitFor(save::isEnabled);
        ((EditText) activity.findViewById(R.id.et_name)).setText("吴女士");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13911113333");
        save.performClick();
        String body = server.await("/cmanager/api/v1/customer/operate/save", 5000).bodyText();
        // The save body carries the picked Resource's project name and its name as resourceName.
        assertTrue(body.contains("\"projectName\":\"阳光花园\"") && body.contains("\"resourceName\":\"1栋1单元102\""));
        waitFor(activity::isFinishing);
    }
}
