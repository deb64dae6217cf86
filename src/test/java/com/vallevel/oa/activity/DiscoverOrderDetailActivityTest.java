package com.vallevel.oa.activity;

import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 52: a new JWX order's detail, taken over by the master after confirming. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverOrderDetailActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = JobRun.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static DiscoverOrderDetailActivity open(String repairId) {
        return Robolectric.buildActivity(DiscoverOrderDetailActivity.class,
                new Intent().putExtra("repairId", repairId).putExtra("serviceType", "1")).setup().get();
    }

    @Test
    public void showsTheOrderAndTakesItOver() throws Exception {
        DiscoverOrderDetailActivity activity = open("J1");
        TextView type = activity.findViewById(R.id.tv_service_type);
        waitFor(() -> "家电维修 空调不制冷".equals(type.getText().toString()));
        assertEquals("阳光花园阳光花园1栋101", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("13900000011", ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());

        activity.findViewById(R.id.bt_finish).performClick();
        JobRun.tapInDialog(R.id.right_button);
        waitFor(activity::isFinishing);
        assertEquals("J1", server.last("/takeOverRepair").param("repairId"));
        assertEquals("10001", server.last("/takeOverRepair").param("userId"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrderOnlyToasts() throws Exception {
        DiscoverOrderDetailActivity activity = open("NOPE");
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) activity.findViewById(R.id.tv_service_type)).getText().toString().isEmpty());
    }
}
