package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jallatro.order.FmsSession;
import com.vallevel.oa.JobRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 103: before an order's form is sent, its offline queue is uploaded; with none queued it hands on at once. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataActivityTest {
    @Rule
    public final JobRun server = new JobRun(FmsSession::open);

    @Test
    public void nothingQueuedLetsTheSubmitGoOn() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UploadDataActivity.goIntoUploadDataActivity(caller, true, true, true, "SO2002", 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        final UploadDataActivity activity = Robolectric.buildActivity(UploadDataActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // flag 0 or 1 lets HandleOrderActivity send the form
        int flag = shadowOf(activity).getResultIntent().getIntExtra(UploadDataActivity.RESULT_FLAG, -1);
        org.junit.Assert.assertTrue(flag == 0 || flag == 1);
    }
}
