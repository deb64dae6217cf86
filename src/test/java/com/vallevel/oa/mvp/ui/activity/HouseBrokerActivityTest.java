package com.vallevel.oa.mvp.ui.activity;

import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.ui.fragment.RobFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 63: the broker hall opens on its grab pools, whose filters are the app's own spinners; a house
 * grabbed from the pool leaves it, and the customer pool lists the customers open to grab; its statistics show their figures.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseBrokerActivityTest {
    @Rule
    public final JobRun server = new JobRun();

    @Test
    public void hallOpensOnTheGrabPoolsAndAGrabbedHouseLeavesIt() throws Exception {
        HouseBrokerActivity activity = Robolectric.buildActivity(HouseBrokerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rob = activity.getSupportFragmentManager().findFragmentByTag(RobFragment.class.getSimpleName());
        assertNotNull(rob);
        assertTrue(rob.isVisible());
        assertTrue(activity.findViewById(R.id.sp_house_isrob) instanceof com.vallevel.oa.widget.Spinner);

        android.view.View root = activity.getWindow().getDecorView();
        waitFor(() -> JobRun.shows(root, "350000") && JobRun.shows(root, "求租两居室")); // house 1's sale price; customer BC1
        assertTrue(JobRun.shows(root, "住宅")); // house 1's kind, code 1
        JobRun.click(JobRun.find(root, "立即抢"));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.single_button) != null);
        assertNotNull(server.last("/api/house/robbing/findById/1/1/10001"));
        JobRun.tapInDialog(R.id.single_button); // 抢单成功！ opens the house's detail
        waitFor(() -> !JobRun.shows(root, "350000"));
        assertFalse(JobRun.shows(root, "350000"));

        JobRun.click(activity.findViewById(R.id.rb_statistics));
        JobRun.waitFor(() -> JobRun.shows(activity.findViewById(R.id.rcl_recourse), "本月")); // and the statistics' figures
    }
}
