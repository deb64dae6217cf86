package com.vallevel.oa.module.customer;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer dictionaries (the list's level filter, the form's and the detail's texts): one batch request for every
 * customer type, then codes read as the server's texts; unknown types and codes give nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDictTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        CustomerDict.getInstance().detach();
    }

    @Test
    public void loadsAllTypesInOneRequestThenReadsCodes() throws Exception {
        CustomerDict dict = CustomerDict.getInstance();
        // nothing cached yet: the first lookup starts the batch request
        assertNull(dict.getTypeDictList(CustomerDict.CUSTOMER_LEVEL));
        StubServer.Req req = server.await("/sysDict/find/dict/batch/query", 5000);
        assertNotNull(req);
        assertTrue(req.bodyText().contains(CustomerDict.CUSTOMER_GENDER));
        assertTrue(req.bodyText().contains(CustomerDict.CUSTOMER_LEVEL));

        waitFor(() -> dict.getTypeDictList(CustomerDict.CUSTOMER_LEVEL));
        assertEquals("VIP", dict.getDictText(CustomerDict.CUSTOMER_LEVEL, "2"));
        assertEquals("身份证", dict.getDict(CustomerDict.CUSTOMER_CARD, "1").getText());
        assertEquals("", dict.getDictText(CustomerDict.CUSTOMER_LEVEL, "99"));
        assertNull(dict.getTypeDictList("not_a_customer_type"));
    }
}
