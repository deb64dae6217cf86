/*
 * Goes from the order hall list to the detail screen and through the takeover confirm, then checks
 * the request, the activity result and the toast. A second test opens an id the server does not
 * know. The hall fragment is placed in a bare FragmentActivity, so the list is reached with no
 * hall screen around it. The detail is then built from the very intent the list click started,
 * carrying repairId and serviceType.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.rows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.MyDiscoverNFragment;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hall's new JWX orders of a service type; one's detail, taken over by the master after confirming. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverOrderDetailActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Builds the detail straight from extras, with service type 1, skipping the hall.
     */
    private static DiscoverOrderDetailActivity open(String repairId) {
        return Robolectric.buildActivity(DiscoverOrderDetailActivity.class,
                new Intent().putExtra("repairId", repairId).putExtra("serviceType", "1")).setup().get();
    }

    @Test
    public void showsTheOrderAndTakesItOver() throws Exception {
        androidx.fragment.app.FragmentActivity hall = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        hall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyDiscoverNFragment()).commitNow();
        android.view.View root = hall.getWindow().getDecorView();
        // The fragment's list is not there at once, so each try measures and lays the window out
        // at 1080 by 1920 before looking up the list id.
        waitFor(() -> {
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return hall.findViewById(R.id.task_todo_list) != null;
        });
        android.widget.ListView list = ((PullToRefreshListView) hall.findViewById(R.id.task_todo_list)).getRefreshableView();
        // Two orders are expected; rows leaves the list's header and footer views out of the
        // count.
        waitFor(() -> rows(list) == 2);
        // The position is offset by the header count so that the first real order is clicked; a
        // null view and id 0 are passed.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(hall).getNextStartedActivity();
        assertEquals("J1", detail.getStringExtra("repairId"));
        assertEquals("1", detail.getStringExtra("serviceType"));

        DiscoverOrderDetailActivity activity = Robolectric.buildActivity(DiscoverOrderDetailActivity.class, detail).setup().get();
        TextView type = activity.findViewById(R.id.tv_service_type);
        waitFor(() -> "家电维修 空调不制冷".equals(type.getText().toString()));
        assertEquals("阳光花园阳光花园1栋101", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("13900000011", ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());

        activity.findViewById(R.id.bt_finish).performClick();
        // The finish button opens a confirm dialog; tapInDialog clicks its right button and idles
        // the main looper.
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(activity::isFinishing);
        assertEquals("J1", server.last("/takeOverRepair").param("repairId"));
        // The takeover carries the order id J1 and the user 10001 signed in by the server rule.
        assertEquals("10001", server.last("/takeOverRepair").param("userId"));
        // RESULT_OK tells the hall that opened the detail that the order was taken.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrderOnlyToasts() throws Exception {
        DiscoverOrderDetailActivity activity = open("NOPE");
        // For an unknown id the only sign is the toast; the service type view stays empty.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) activity.findViewById(R.id.tv_service_type)).getText().toString().isEmpty());
    }
}
