/*
 * Drives RepairOperationActivity through its one list against the stub server that the rule
 * starts, tapping the first row three times: a repair type, then one of that type's faults, then
 * one of that fault's guides. Rows arrive asynchronously, so each step waits for the expected
 * first-row title before tapping. The requests recorded by the rule show which type and fault ids
 * were sent. The last tap must start the guide page with the guide's text and name as extras.
 */
package com.vallevel.oa.activity.jwx;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.H5SegmentWebViewActivity;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The repair guides, repair type, then fault, then the guide, whose text opens in the guide page.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOperationActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    /**
     * Reads the first row's tv_title text, or returns null while the adapter is empty, so a
     * waitFor condition stays false until rows come in; the list is measured and laid out at 1080
     * by 1920 before the row is built.
     */
    private static String firstRow(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // getView with a null convertView inflates a fresh row on every call, so each poll reads
        // the current data.
        return list.getAdapter().getCount() == 0 ? null
                : ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void walksTypeFaultAndGuideToTheGuidePage() throws Exception {
        RepairOperationActivity activity = Robolectric.buildActivity(RepairOperationActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lv_details);

        waitFor(() -> "家电维修".equals(firstRow(list)));
        // A null view at position 0 still reaches the list's item click listener; the same
        // ListView is refilled with the next level after each tap.
        list.performItemClick(null, 0, 0);
        waitFor(() -> "空调不制冷".equals(firstRow(list)));
        // The first type row maps to id RT1, which the fault request carries in its path rather
        // than as a parameter.
        assertEquals("/api/jwx/guide/getFaultTypes/RT1", server.last("/getFaultTypes/RT1").path);
        list.performItemClick(null, 0, 0);
        waitFor(() -> "检查空调滤网".equals(firstRow(list)));
        assertNotNull(server.last("/getGuide"));
        // The chosen fault's id goes out as the repairFaultId parameter, unlike the type id above.
        assertEquals("FT1", server.last("/getGuide").param("repairFaultId"));
        list.performItemClick(null, 0, 0);

        // The guide's "url" extra carries its HTML body, not an address, and "title" carries the
        // guide's name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5SegmentWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("<p>先断电，取下滤网清洗后再试机。</p>", next.getStringExtra("url"));
        assertEquals("检查空调滤网", next.getStringExtra("title"));
    }
}
