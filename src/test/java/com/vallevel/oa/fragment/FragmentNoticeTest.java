package com.vallevel.oa.fragment;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.jwx.RepairOperationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The master's push-notice list shows the notices the server gives, then the footer says there are no more.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentNoticeTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void listsTheServerNotices() throws Exception {
        // the fragment's pages are its host's, an mvp BaseActivity such as this one
        RepairOperationActivity host = Robolectric.buildActivity(RepairOperationActivity.class).setup().get();
        FragmentNotice fragment = FragmentNotice.Companion.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_notices);

        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("0", server.last("/push/server/infos").param("isRead"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("[新的维修订单]", ((TextView) list.getChildAt(0).findViewById(R.id.tv_info_name)).getText().toString());
        assertEquals("订单J4已完成，请关注评价", ((TextView) list.getChildAt(1).findViewById(R.id.tv_info_detail)).getText().toString());
        assertEquals("没有更多了", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(0).performClick(); // the notice opened is read: loaded again, the unread list holds the other one
        server.await("/push/server/detail", 5000);
        fragment.loadNotices();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
