/*
 * Opens the message center, waits for the server messages to fill the list, and checks that they
 * match the local message store. It then taps the first row to open its order, switches to edit
 * mode, checks the first message and deletes it. Afterwards it confirms the message is gone from
 * both the list and the store. A second screen is then opened to see that a refetch leaves the
 * list one message short.
 */
package com.jallatro.base.module.owner.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.FmsTest;
import com.jallatro.base.R;
import com.jallatro.base.module.owner.model.MessageInfo;
import com.jallatro.base.module.owner.provider.MessageDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message center lists the staff member's messages from the server, and deletes the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest extends FmsTest {

    @Test
    public void listsServerMessagesThenDeletesTheCheckedOne() throws Exception {
        // visible() attaches the window, so rows are laid out and get a width, which the date
        // check below needs.
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().visible().get();
        // The pull-to-refresh view wraps a ListView, and that inner list holds the adapter and the
        // header rows.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertNotNull(server.last("/uhomecp-sso/v1/msg/getMsgForEe.json"));
        assertEquals("消息中心", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        int count = list.getAdapter().getCount();
        MessageInfo first = (MessageInfo) list.getAdapter().getItem(0);
        assertEquals("工单提醒", first.title);
        // Each listed message also has a row in the local store.
        assertEquals(count, MessageDbAdapter.getInstance().queryAll().size());
        // a row shows its date under its title, and a tap opens the message's order
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        // Child views begin with the list's header views, so the first message row comes right
        // after them.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(row.findViewById(R.id.date).getWidth() > 0);
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jallatro.order.module.order.ui.OrderInfoActivity", order.getComponent().getClassName());
        // The message's objectId reaches the order screen as extra_data1.
        assertEquals(first.objectId, order.getStringExtra("extra_data1"));

        Button edit = activity.findViewById(R.id.RButton);
        // The first tap switches the right button into edit mode, where its text becomes 删除. The
        // second tap, below, deletes.
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        // Setting isChecked on the adapter's own item stands for ticking its checkbox.
        first.isChecked = true;
        edit.performClick();
        waitFor(() -> list.getAdapter().getCount() == count - 1);
        // No stored message may still carry the deleted msgId.
        for (MessageInfo info : MessageDbAdapter.getInstance().queryAll()) {
            assertFalse(first.msgId.equals(info.msgId));
        }

        // reopened, the server answers only what is new: the deleted message stays away, the other shows once
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().visible().get();
        PullToRefreshListView refresh = again.findViewById(R.id.refresh_listview);
        // There are two getMsgForEe.json requests in total, one per screen. The wait also needs
        // child 0 of the refresh view to stop showing before the list is counted.
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("getMsgForEe.json")).count() == 2
                && !refresh.getChildAt(0).isShown());
        // With count messages at first, for example 5, the reopened list shows 4.
        assertEquals(count - 1, refresh.getRefreshableView().getAdapter().getCount());
        // nothing new from the server: the kept messages can still be edited
        assertEquals(View.VISIBLE, again.findViewById(R.id.RButton).getVisibility());
    }
}
