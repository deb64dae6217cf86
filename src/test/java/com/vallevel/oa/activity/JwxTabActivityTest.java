package com.vallevel.oa.activity;

import static com.vallevel.oa.JobRun.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 51: the JWX hall opens on the discover tab at the service type it was given; three tabs. */
@RunWith(RobolectricTestRunner.class)
public class JwxTabActivityTest {
    @Rule
    public final JobRun server = new JobRun();

    @Test
    public void opensOnTheGivenServiceType() throws Exception {
        JwxTabActivity hall = Robolectric.buildActivity(JwxTabActivity.class, new Intent().putExtra("serviceType", "3")).setup().get();
        FragmentTabHost tabs = hall.findViewById(android.R.id.tabhost);
        View root = hall.getWindow().getDecorView();
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            ViewPager types = hall.findViewById(R.id.vp_jwx_type);
            return types != null && types.getCurrentItem() == 2;
        });
        tabs.setCurrentTab(1);
        waitFor(() -> server.last("/retrieveMasterRepaires") != null);
    }
}
