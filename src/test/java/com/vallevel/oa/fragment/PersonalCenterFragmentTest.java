/*
 * Hosts PersonalCenterFragment in a bare FragmentActivity and follows its rows through the stub
 * server. Its rows do nothing until the profile has loaded, which shows the chosen fault-type
 * count and the star row. The service-area row starts MyServiceAreaActivity with the chosen
 * project ids; a second row tapped there and committed sends both ids to setMasterArea. The
 * account row opens MyAccountActivity with the server's order counts. A master whose grade is
 * cleared in the stub table still loads, with no stars.
 */
package com.vallevel.oa.fragment;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.oa.ServerRule;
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
 * The JWX master's personal center (profile, stars, chosen fault types and areas), picking the
 * service areas, and the account statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void profileOpensAreasAndAccount() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        // commitNow attaches the fragment synchronously, so getView is usable on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // the rows stay shut until the profile has loaded
        root.findViewById(R.id.ll_account).performClick();
        // A null next activity shows the tap before loading started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        waitFor(() -> "已选2项".equals(((TextView) root.findViewById(R.id.tv_type)).getText().toString()));
        // The fourth star shown and the fifth hidden follow this master's grade in the stub data.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_star4).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_star5).getVisibility());

        root.findViewById(R.id.ll_service_area).performClick();
        Intent areas = shadowOf(host).getNextStartedActivity();
        // The area extra lists the projects already chosen, PRJ01 only here.
        assertEquals(Arrays.asList("PRJ01"), areas.getStringArrayListExtra("area"));
        // visible() attaches the window so the list lays out real child rows with positions, which
        // the touch coordinates below need.
        MyServiceAreaActivity picker = Robolectric.buildActivity(MyServiceAreaActivity.class, areas).setup().visible().get();
        ListView list = picker.findViewById(R.id.lv_area);
        waitFor(() -> list.getChildCount() == 3);
        // The tap point is the list's horizontal middle and the vertical centre of child 1, the
        // second area row.
        float x = list.getWidth() / 2f, y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)); // a finger taps the row
        // An up at the same point 60 ms after the down completes a tap on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper 500 ms lets the list's posted click handling run before commit
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        picker.findViewById(R.id.tv_commit).performClick();
        waitFor(picker::isFinishing);
        // Both sides are parsed into JSON arrays before comparing, so spacing does not matter but
        // order does: PRJ01 first, then the tapped PRJ02.
        assertEquals(new JSONArray("[\"PRJ01\",\"PRJ02\"]").toString(),
                new JSONArray(server.last("/setMasterArea").param("serviceProjectIds")).toString());

        root.findViewById(R.id.ll_account).performClick();
        // The account screen is built from the intent the row just started, keeping any extras it
        // carries.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView amount = account.findViewById(R.id.tv_amount);
        // The stub's counts give 3 in tv_amount, 1 done and 2 in progress.
        waitFor(() -> "3".equals(amount.getText().toString()));
        assertEquals("1", ((TextView) account.findViewById(R.id.tv_done)).getText().toString());
        assertEquals("2", ((TextView) account.findViewById(R.id.tv_doing)).getText().toString());
    }

    /** A master not graded yet (empty grade) still gets the profile, with no stars. */
    @Test
    public void ungradedMasterShowsNoStars() throws Exception {
        // Master 10001's stub row gets an empty grade before the fragment asks for the profile.
        server.update("jwxMasters", "userId", "10001", "grade", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // Waiting for the type count first shows the profile has loaded, so star1 being GONE is
        // the loaded state and not the initial one.
        waitFor(() -> "已选2项".equals(((TextView) root.findViewById(R.id.tv_type)).getText().toString()));
        assertEquals(View.GONE, root.findViewById(R.id.iv_star1).getVisibility());
    }
}
