package com.vallevel.oa.fragment;

import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.MyAccountActivity;
import com.vallevel.oa.activity.MyServiceAreaActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 58: the JWX master's personal center (profile, stars, chosen fault types and areas), picking the
 * service areas, and the account statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    @Rule
    public final JobRun server = new JobRun();

    @Test
    public void profileOpensAreasAndAccount() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // the rows stay shut until the profile has loaded
        root.findViewById(R.id.ll_account).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        waitFor(() -> "已选2项".equals(((TextView) root.findViewById(R.id.tv_type)).getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_star4).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_star5).getVisibility());

        root.findViewById(R.id.ll_service_area).performClick();
        Intent areas = shadowOf(host).getNextStartedActivity();
        assertEquals(Arrays.asList("PRJ01"), areas.getStringArrayListExtra("area"));
        MyServiceAreaActivity picker = Robolectric.buildActivity(MyServiceAreaActivity.class, areas).setup().get();
        ListView list = picker.findViewById(R.id.lv_area);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(1), 1, 1);
        picker.findViewById(R.id.tv_commit).performClick();
        waitFor(picker::isFinishing);
        assertEquals(new JSONArray("[\"PRJ01\",\"PRJ02\"]").toString(),
                new JSONArray(server.last("/setMasterArea").param("serviceProjectIds")).toString());

        root.findViewById(R.id.ll_account).performClick();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView amount = account.findViewById(R.id.tv_amount);
        waitFor(() -> "3".equals(amount.getText().toString()));
        assertEquals("1", ((TextView) account.findViewById(R.id.tv_done)).getText().toString());
        assertEquals("2", ((TextView) account.findViewById(R.id.tv_doing)).getText().toString());
    }
}
