package com.vallevel.oa.mvp.ui.activity;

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

/** Job 63: the broker hall opens on its grab pools (rows shown under the app's own filter spinners); its statistics show their figures. */
@RunWith(RobolectricTestRunner.class)
public class HouseBrokerActivityTest {
    @Rule
    public final JobRun server = new JobRun();

    @Test
    public void hallOpensOnTheGrabPools() throws Exception {
        HouseBrokerActivity activity = Robolectric.buildActivity(HouseBrokerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rob = activity.getSupportFragmentManager().findFragmentByTag(RobFragment.class.getSimpleName());
        assertNotNull(rob);
        assertTrue(rob.isVisible());
        assertTrue(activity.findViewById(R.id.sp_house_isrob) instanceof com.vallevel.oa.widget.Spinner);
        JobRun.waitFor(() -> JobRun.shows(rob.getView(), "立即抢")); // the new-house pool's rows show, each with its grab button

        JobRun.click(activity.findViewById(R.id.rb_statistics));
        JobRun.waitFor(() -> JobRun.shows(activity.findViewById(R.id.rcl_recourse), "本月")); // and the statistics' figures
    }
}
