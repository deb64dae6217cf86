/*
 * Checks that MyServiceTypeActivity takes the master's own fault-type ids as the "type"
 * string-list extra and fetches the type list from the stub server. The list comes back flattened
 * into one adapter, where each repair type is a main row followed by its fault types. Only the
 * fault rows whose ids appear in the extra are ticked.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.ServiceType;
import com.vallevel.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The master's service types: each repair type is a header row followed by its fault types, and the
 * master's own fault types (from the personal centre) are the ticked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTypeActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Test
    public void listsTypesWithTheMastersFaultTypesTicked() throws Exception {
        // FT2 is the only owned id, and the assertions expect it on the second fault row under the
        // first header.
        Intent intent = new Intent().putStringArrayListExtra("type", new ArrayList<>(Arrays.asList("FT2")));
        MyServiceTypeActivity activity = Robolectric.buildActivity(MyServiceTypeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_type);
        waitFor(() -> list.getAdapter().getCount() > 0);

        // Five rows with headers included: row 0 is the first header, row 1 an unowned fault type,
        // row 2 the FT2 one.
        assertEquals(5, list.getAdapter().getCount());
        ServiceType header = (ServiceType) list.getAdapter().getItem(0);
        assertEquals("家电维修", header.getName());
        assertTrue(header.getIsMain());
        assertFalse(((ServiceType) list.getAdapter().getItem(1)).getIsSelect());
        ServiceType owned = (ServiceType) list.getAdapter().getItem(2);
        assertEquals("洗衣机漏水", owned.getName());
        assertTrue(owned.getIsSelect());
        // The list request is posted as a JSON body, and its serviceType must be 1.
        assertEquals("1", server.last("/selectRepairLists").json.getAsJsonObject().get("serviceType").getAsString());
    }
}
