/*
 * Walks the fee screens in order: BillWorkbenchActivity loads the first project, a keyword search
 * lists matching resources, clicking one starts BillMonthActivity with its monthly arrears, and
 * its submit button starts BillQRCodeActivity. Each screen is built from the intent the screen
 * before it started, and the request parameters sent to the stub server are checked at each step.
 * The second test checks that the property-fee workbench shows the first project and that the
 * wheel picker switches to the second.
 */
package com.vallevel.oa.module.fee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.wheelview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The arrears workbench, project → searched resource → monthly bills → the bill's QR code. */
@RunWith(RobolectricTestRunner.class)
public class BillWorkbenchActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The cast is unchecked, so the id must name a TextView in that activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void searchResourceOpenItsMonthlyBillsAndQrCode() throws Exception {
        BillWorkbenchActivity bench = Robolectric.buildActivity(BillWorkbenchActivity.class).setup().visible().get();
        ServerRule.waitFor(() -> "阳光花园".equals(text(bench, R.id.tv_project_name)));
        SearchEditText key = bench.findViewById(R.id.et_key_word);
        key.setText("909");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match, 909, shows the tip view; the search for 101 then yields exactly
        // one resource.
        ServerRule.waitFor(() -> bench.findViewById(R.id.tv_tip).getVisibility() == android.view.View.VISIBLE); // nothing found
        key.setText("101");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = bench.findViewById(R.id.rv_list);
        ServerRule.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("PRJ01", server.last("/v1/api/workflow/resources").param("projectId"));
        // Measuring and laying out the list creates its holders; without this
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals("1栋1单元101", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString());

        ServerRule.click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent bills = shadowOf(bench).getNextStartedActivity();
        BillMonthActivity month = Robolectric.buildActivity(BillMonthActivity.class, bills).setup().visible().get();
        // The sum is awaited because the arrears come from the server; it is shown with a currency
        // sign and a space, as ￥ 550.50.
        ServerRule.waitFor(() -> "￥ 550.50".equals(text(month, R.id.tv_sum)));
        assertEquals("R1", server.last("/v1/api/arrear").param("resourceId"));
        RecyclerView months = month.findViewById(R.id.rv_list);
        assertEquals(2, months.getAdapter().getItemCount());
        months.measure(0, 0);
        // A height of 1600 leaves room for the extra rows to be laid out once a month is expanded.
        months.layout(0, 0, 480, 1600);
        ServerRule.click(months.findViewHolderForAdapterPosition(0).itemView); // 2026-11 opens its two charges
        // Expanding puts the month's charges into the same adapter as rows, so the count goes from
        // 2 to 4, and a second click on the same header takes it back to 2.
        assertEquals(4, months.getAdapter().getItemCount());
        ServerRule.click(months.findViewHolderForAdapterPosition(0).itemView); // and closes them again
        assertEquals(2, months.getAdapter().getItemCount());

        ServerRule.click(month.findViewById(R.id.tv_submit));
        BillQRCodeActivity qr = Robolectric.buildActivity(BillQRCodeActivity.class, shadowOf(month).getNextStartedActivity()).setup().visible().get();
        // The image is awaited until it is a BitmapDrawable, that is, until the code has been
        // drawn from the server reply; the caption joins the customer name and the resource with a
        // newline.
        ServerRule.waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);
        assertEquals("CU1", server.last("/v1/api/arrearQRCode").param("customerId"));
        assertEquals("赵女士\n1栋1单元101", text(qr, R.id.tv_customer));
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
    }

    @Test
    public void feeWorkbenchShowsTheFirstProjectAndSwitchesProjects() throws Exception {
        PropertyFeeWorkbenchActivity bench = Robolectric.buildActivity(PropertyFeeWorkbenchActivity.class).setup().visible().get();
        ServerRule.waitFor(() -> "阳光花园".equals(text(bench, R.id.tv_title)));
        assertTrue(bench.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentPropertyFee);
        ServerRule.click(bench.findViewById(R.id.tv_title));
        // The project picker is a popup window, so it is reached through the application's shadow
        // and not through the activity's view tree.
        android.view.View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_single)).setCurrentItem(1);
        ServerRule.click(picker.findViewById(R.id.tv_confirm));
        assertEquals("翠湖苑", text(bench, R.id.tv_title));
    }
}
