/*
 * Loads the order history, opens the cancel dialog from the first row, picks the first reason and
 * confirms. It then checks the cancel request and the refreshed status. The local find returns
 * only a shown view, so the list inside the visible fragment is chosen over any hidden view with
 * the same id.
 */
package com.vallevel.oa.module.jsjorder.ui.activity;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order history lists the staff member's orders; a pending one is cancelled with a
 * chosen reason and shows as cancelled after the refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class JSTOrderHistoryListActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void cancelAPendingOrderWithAReason() throws Exception {
        JSTOrderHistoryListActivity activity = Robolectric.buildActivity(JSTOrderHistoryListActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The wait also requires a request to /order/cancelOrder/3 to have been made, so the
        // dialog below is opened after it.
        waitFor(() -> shows(root, "JSJ20260001") && server.last("/order/cancelOrder/3") != null);
        assertTrue(shows(root, "待接单"));

        RecyclerView list = (RecyclerView) find(root, R.id.rv_list);
        ServerRule.click(list.getChildAt(0).findViewById(R.id.tv_cancel));
        // The reasons dialog is looked up first in the fragment's child manager and then in the
        // activity's, so it is found under either one.
        DialogFragment reasons = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tag");
        if (reasons == null) reasons = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        RecyclerView rows = reasons.getView().findViewById(R.id.rv_list);
        rows.getChildAt(0).performClick();
        reasons.getView().findViewById(R.id.tv_ok).performClick();

        StubServer.Req cancel = server.await("/furbish/staff/api/v1/order/cancel/order", 5000);
        assertTrue(cancel.bodyText().contains("\"orderCode\":\"JSJ20260001\""));
        waitFor(() -> shows(root, "已取消"));
    }

    /**
     * Depth first: returns the first view with the id whose isShown is true, meaning it and all
     * its ancestors are visible and attached; returns null if there is none.
     */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
