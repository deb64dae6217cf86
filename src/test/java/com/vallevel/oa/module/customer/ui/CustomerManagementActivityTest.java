/*
 * Drives the customer list against the stub server: the main tab screen opens module 112, and the
 * intent it starts carries the first permitted project into CustomerManagementActivity. The list
 * is then checked after the first load, after a keyword search, after a drawer filter and after a
 * pull-to-refresh. Rows are checked through lists, which binds every adapter position into a fresh
 * holder instead of reading laid-out children. The second test builds the project itself and
 * checks only the focus value the filter sends.
 */
package com.vallevel.oa.module.customer.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.main.data.ModuleItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Module 112 opens the customer list on the first project the staff member may see, with its
 * customers, and a search keyword narrows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** Whether a row of the list, bound as the list binds it, shows the text (rows off screen too). */
    @SuppressWarnings("unchecked")
    public static boolean lists(View list, String text) {
        // The casts are unchecked, so the view passed must be a RecyclerView with an adapter set;
        // a null adapter throws a NullPointerException instead of returning false.
        RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // The adapter's own create and bind calls reproduce what the list would show at each
            // position without any layout; the holders are never attached or recycled.
            RecyclerView.ViewHolder h = a.createViewHolder((RecyclerView) list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (has(h.itemView, text)) return true;
        }
        return false;
    }

    /**
     * Walks depth first: a TextView, and so also an EditText or Button, matches on a substring of
     * its text, a group matches if any child does, and any other view gives false.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void listsTheProjectsCustomersAndSearches() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("logined", true)).setup().get();
        ModuleItem item = new ModuleItem();
        item.setCode("112");
        main.gotoModuleItem(item); // the staff member's permitted projects, grouped by first letter
        // The started intent is polled because the project list arrives asynchronously; waitFor
        // hands back the intent once getNextStartedActivity stops returning null.
        Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("customer", server.last("/dataAuthority/getProjectInfos").param("subsystemCode"));
        assertEquals("阳光花园", ((Project) intent.getSerializableExtra("project")).getName());
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class, intent).setup().visible().get();
        View list = activity.findViewById(R.id.rvList);
        waitFor(() -> lists(list, "赵女士") && lists(list, "钱先生"));
        assertFalse(lists(list, "周先生")); // another project's customer
        // The request body is JSON text, so the project is checked as the substring
        // "projectId":"PRJ01".
        assertTrue(server.last("/cmanager/api/v1/staff/customer/find/app/list").bodyText().contains("\"projectId\":\"PRJ01\""));

        EditText key = activity.findViewById(R.id.et_key_word);
        key.setText("钱");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching replaces the rows, so waiting for 赵女士 to leave marks when the narrowed reply
        // is bound; the count of two list requests then shows the search sent exactly one after
        // the first load.
        waitFor(() -> !lists(list, "赵女士"));
        assertTrue(lists(list, "钱先生"));
        assertEquals(2, server.requests().stream().filter(r -> r.path.endsWith("/find/app/list")).count());

        key.setText(""); // the filter drawer's 报修待处理: the customers with a repair pending
        // Clearing the keyword reloads the full list, and waiting for 赵女士 to return makes the
        // filter below start from that full list.
        waitFor(() -> lists(list, "赵女士"));
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.dl_layout)).openDrawer(android.view.Gravity.LEFT, false);
        // The drawer is opened without animation, the false argument, so its radio button and
        // filter button can be clicked at once.
        ServerRule.click(activity.findViewById(R.id.rb_repair_pending));
        ServerRule.click(activity.findViewById(R.id.btn_filter));
        waitFor(() -> !lists(list, "钱先生"));
        assertTrue(lists(list, "赵女士") && lists(list, "孙女士"));

        // pulling to refresh asks for the same filtered customers
        String filtered = server.last("/find/app/list").bodyText();
        // The count is taken before the refresh so the wait below passes only on a request the
        // refresh itself sends; equal bodies then show that the refresh keeps the filter settings.
        long sent = server.requests().stream().filter(r -> r.path.endsWith("/find/app/list")).count();
        ((com.vallevel.oa.widget.mainptr.PtrFrameLayout) activity.findViewById(R.id.pcf_layout)).autoRefresh();
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("/find/app/list")).count() > sent);
        assertEquals(filtered, server.last("/find/app/list").bodyText());
    }

    /** The filter drawer's 欠费 goes out as focus "3", next to 报修待处理 "1" and 投诉待处理 "2". */
    @Test
    public void arrearsFilterIsSent() throws Exception {
        // The main tab is skipped and the intent built directly, and the first list load is
        // awaited so the count taken below already includes it.
        Intent intent = new Intent().putExtra("project", new Project("PRJ01", "阳光花园", "Y", 1));
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class, intent).setup().visible().get();
        server.await("/find/app/list", 5000);
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.dl_layout)).openDrawer(android.view.Gravity.LEFT, false);
        long sent = server.requests().stream().filter(r -> r.path.endsWith("/find/app/list")).count();
        ServerRule.click(activity.findViewById(R.id.rb_arrears));
        ServerRule.click(activity.findViewById(R.id.btn_filter));
        waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("/find/app/list")).count() > sent);
        assertTrue(server.last("/find/app/list").bodyText().contains("\"focus\":\"3\""));
    }
}
