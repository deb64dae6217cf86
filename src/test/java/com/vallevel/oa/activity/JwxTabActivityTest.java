/*
 * Opens the hall with or without a serviceType extra and forces a layout of the decor view on each
 * poll, since fragments and lists appear only once laid out. It then checks which page the type
 * pager shows, which request a tab switch fires, and how an order taken in the hall appears on the
 * second tab.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The JWX hall opens on the discover tab at the service type it was given; three tabs. An
 * order taken in the hall shows under 我的订单 in hand (处理中), with sign-in offered.
 */
@RunWith(RobolectricTestRunner.class)
public class JwxTabActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void opensOnTheGivenServiceType() throws Exception {
        // serviceType "3" lands on pager index 2, so the types count from 1 while the pages count
        // from 0.
        JwxTabActivity hall = Robolectric.buildActivity(JwxTabActivity.class, new Intent().putExtra("serviceType", "3")).setup().get();
        FragmentTabHost tabs = hall.findViewById(android.R.id.tabhost);
        View root = hall.getWindow().getDecorView();
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // The pager is looked up inside the poll because the fragment that holds it may not
            // have a view yet.
            ViewPager types = hall.findViewById(R.id.vp_jwx_type);
            return types != null && types.getCurrentItem() == 2;
        });
        // Tab index 1 is the master's own orders; switching to it requests retrieveMasterRepaires.
        tabs.setCurrentTab(1);
        waitFor(() -> server.last("/retrieveMasterRepaires") != null);
    }

    @Test
    public void aTakenOrderShowsUnderMyOrdersInHand() throws Exception {
        JwxTabActivity hall = Robolectric.buildActivity(JwxTabActivity.class).setup().get();
        View root = hall.getWindow().getDecorView();
        // laidOut returns true, so it only runs the layout before the lookup; booleanValue unboxes
        // the Boolean that waitFor returns.
        waitFor(() -> laidOut(root) && ServerRule.find(root, "接单") != null).booleanValue();
        ServerRule.click(ServerRule.find(root, "接单"));
        // The right button confirms the take dialog, which sends takeOverRepair.
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(() -> server.last("/takeOverRepair") != null);
        assertEquals("J1", server.last("/takeOverRepair").param("repairId"));

        ((FragmentTabHost) hall.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The ternary keeps the lookup after the layout; a null return keeps the wait polling.
        TextView order = waitFor(() -> laidOut(root) ? ServerRule.find(root, "空调外机异响") : null);
        View row = (View) order.getParent();
        assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_sign).getVisibility());
        // The list was requested with repairStatus 1, the in-hand state that the row labels 处理中.
        assertEquals("1", server.last("/retrieveMasterRepaires").param("repairStatus"));
    }

    /**
     * Measures exactly at 1080x1920 and lays out there; it returns true so it can sit inside &&
     * conditions.
     */
    private static boolean laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
