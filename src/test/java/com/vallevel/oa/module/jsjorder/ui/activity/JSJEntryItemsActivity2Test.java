/*
 * Follows one order from the type tree to the history list. The entry screen loads its
 * second-level cards, and clicking the 空调清洗 item starts JSJMakeOrderActivity. The form is
 * submitted three times to see its checks in turn, the owner name first and the service time
 * later, before the order is posted. Entering the phone number makes the form look up the owner's
 * house. Last, a freshly built history screen shows the new order with the names of its types.
 */
package com.vallevel.oa.module.jsjorder.ui.activity;

import static com.vallevel.oa.ServerRule.find;
import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The business-type tree opens on its first type; a third-level item opens the order form,
 * which finds the owner's house by phone and, with a service time, places the order; the history lists it
 * under its types.
 */
@RunWith(RobolectricTestRunner.class)
public class JSJEntryItemsActivity2Test {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void pickAServiceAndPlaceTheOrder() throws Exception {
        JSJEntryItemsActivity2 entry = Robolectric.buildActivity(JSJEntryItemsActivity2.class).setup().visible().get();
        ViewGroup cards = entry.findViewById(R.id.ll_2nd);
        waitFor(() -> shows(cards, "空调清洗"));
        // find returns the label's text view, so the click is sent to its parent, the item view.
        View item = (View) find(cards, "空调清洗").getParent();
        item.performClick();
        Intent order = shadowOf(entry).getNextStartedActivity();
        assertEquals(JSJMakeOrderActivity.class.getName(), order.getComponent().getClassName());

        JSJMakeOrderActivity form = Robolectric.buildActivity(JSJMakeOrderActivity.class, order).setup().visible().get();
        form.findViewById(R.id.btn_submit).performClick();
        // With nothing filled in, the owner name is checked first, so the toast asks for it.
        assertEquals("请输入业主姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_owner_name)).setText("赵女士");
        ((EditText) form.findViewById(R.id.et_owner_tel)).setText("13900000001");
        TextView house = form.findViewById(R.id.tv_owner_resource);
        // The house is awaited because it comes from a lookup by the phone number; the name and
        // phone must be set before it.
        waitFor(() -> house.getText().toString().equals("阳光花园 1栋1单元101"));
        form.findViewById(R.id.btn_submit).performClick();
        // With the name and the house present, the next missing field is the service time.
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());

        ServerRule.click(form.findViewById(R.id.ll_time));
        // The time picker is a DialogFragment shown under the tag "tag"; pressing its ok button
        // without changing anything accepts the time it starts on.
        DialogFragment time = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("tag");
        time.getView().findViewById(R.id.tv_ok).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        StubServer.Req placed = server.await("/furbish/yzd/api/v1/repair/order", 5000);
        // T111 is the third-level type the form was opened for through 空调清洗, and R1 is the house
        // found by the phone number.
        assertTrue(placed.bodyText().contains("\"threeTypeId\":\"T111\""));
        assertTrue(placed.bodyText().contains("\"resourceId\":\"R1\""));
        // The form finishes itself once the post succeeds, so isFinishing shows that the order
        // went through.
        waitFor(form::isFinishing);

        JSTOrderHistoryListActivity history = Robolectric.buildActivity(JSTOrderHistoryListActivity.class).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = history.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_list);
        // At least three rows and one laid-out child are awaited; child 0 is the first row on
        // screen, expected to be the order just placed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3 && list.getChildCount() > 0);
        View newest = list.getChildAt(0); // the order just placed, with the names of its types
        assertTrue(((TextView) newest.findViewById(R.id.tv_id)).getText().toString().startsWith("JSJ1"));
        assertEquals("空调清洗", ((TextView) newest.findViewById(R.id.tv_type_des)).getText().toString());
        assertEquals("家电维修", ((TextView) newest.findViewById(R.id.tv_service_type)).getText().toString());
    }
}
