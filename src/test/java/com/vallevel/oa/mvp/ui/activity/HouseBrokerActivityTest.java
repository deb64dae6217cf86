package com.vallevel.oa.mvp.ui.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.ui.fragment.RobFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The broker hall opens on its grab pools, whose filters are the app's own spinners; a house
 * grabbed from the pool leaves it, and the customer pool lists the customers open to grab; its statistics follow the category and period picked.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseBrokerActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void hallOpensOnTheGrabPoolsAndAGrabbedHouseLeavesIt() throws Exception {
        HouseBrokerActivity activity = Robolectric.buildActivity(HouseBrokerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rob = activity.getSupportFragmentManager().findFragmentByTag(RobFragment.class.getSimpleName());
        assertNotNull(rob);
        assertTrue(rob.isVisible());
        assertTrue(activity.findViewById(R.id.sp_house_isrob) instanceof com.vallevel.oa.widget.Spinner);

        android.view.View root = activity.getWindow().getDecorView();
        waitFor(() -> ServerRule.find(root, "3500") != null && ServerRule.shows(root, "阳光花园两居室出租") && ServerRule.shows(root, "求租两居室")); // house 1's rent and title; customer BC1
        assertTrue(ServerRule.shows(root, "住宅")); // house 1's kind, code 1
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tl_tabs); // pages 3 and 4 list parking and shops
        assertTrue(tabs.getTabAt(2).getText().toString().contains("车位") && tabs.getTabAt(3).getText().toString().contains("商铺"));
        ServerRule.click(ServerRule.find(root, "立即抢"));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.single_button) != null);
        assertNotNull(server.last("/api/house/robbing/findById/1/1/10001"));
        ServerRule.tapInDialog(R.id.single_button); // 抢单成功！ opens the house's detail
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> detail.findViewById(R.id.tv_action).isShown()); // grabbed: 跟进中, 成交 offered
        ServerRule.click(detail.findViewById(R.id.tv_action));
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(() -> server.last("/api/house/deal/findById/1/1/10001") != null && !detail.findViewById(R.id.tv_action).isShown());
        assertEquals("已成交", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString()); // the deal moves house 1 to 已成交
        waitFor(() -> !ServerRule.shows(root, "阳光花园两居室出租"));
        assertFalse(ServerRule.shows(root, "阳光花园两居室出租"));
        ServerRule.click(activity.findViewById(R.id.rb_house)); // 我的: its 商铺 page (type 4) lists the shop zhangsan holds
        waitFor(() -> ServerRule.shows(root, "金桂大厦底商出租"));

        ServerRule.click(activity.findViewById(R.id.rb_statistics)); // the figures follow the period and category picked
        RecyclerView houses = activity.findViewById(R.id.rcl_recourse), shops = activity.findViewById(R.id.rcl_shop);
        waitFor(() -> ServerRule.shows(shops, "已发布") && "3".equals(total(houses))); // 住宅: houses 1, 2, 5
        RecyclerView.Adapter<?> before = shops.getAdapter();
        ServerRule.click(activity.findViewById(R.id.sp_date_start));
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        start.updateDate(2025, 11, 10);
        ServerRule.press(start, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shops.getAdapter() != before && "1".equals(total(houses))); // from 2025-12-10: house 5
        ServerRule.click(activity.findViewById(R.id.rb_apartment));
        waitFor(() -> "0".equals(total(houses)));
        assertEquals("2", server.last("/api/find/statistics").param("category"));
    }

    /** Recreated (a rotation, the process brought back), the hall shows the restored tab, not a second copy over it. */
    @Test
    public void recreatedHallKeepsOneCopyOfItsTab() {
        org.robolectric.android.controller.ActivityController<HouseBrokerActivity> hall = Robolectric.buildActivity(HouseBrokerActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        hall.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hall.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RobFragment).count());
    }

    private static String total(RecyclerView grid) {
        return grid.getChildCount() == 0 ? null : ((TextView) grid.getChildAt(0).findViewById(R.id.tv_resource_num)).getText().toString();
    }
}
