/*
 * Checks the two ways a JWX order is transferred, each screen getting the order as a Gson-built
 * MyOrderItem in the "data" extra. A master sees every master on the first tab and can filter the
 * company tab by keyword. Tapping a row's transfer button and confirming the dialog sends
 * transferRepair with the order id as repairId and finishes the screen. User 10005 is sent from
 * the order detail to the admin screen, which lists only masters of the order's thirdCompanyId.
 */
package com.vallevel.oa.activity.jwx;

import static com.vallevel.oa.ServerRule.rows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.MyOrderDetailActivity;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** A JWX order handed to another master, by the master (all masters) or by the admin (the company's). */
@RunWith(RobolectricTestRunner.class)
public class TransferOrderTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Gson fills only the fields in the JSON, so each test gives just what its screen reads: the
     * id, plus a project or company id.
     */
    private static Intent order(String json) {
        return new Intent().putExtra("data", new Gson().fromJson(json, MyOrderItem.class));
    }

    @Test
    public void masterHandsTheOrderToAnotherMaster() throws Exception {
        Activity activity = Robolectric.buildActivity(TransferOrderActivity.class,
                order("{\"id\":\"J3\",\"projectOriginalId\":\"PRJ01\"}")).setup().get();
        // getRefreshableView returns the ListView inside the pull-to-refresh widget, which is what
        // rows() counts and what later rows are built from.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.prlv_list)).getRefreshableView();
        waitFor(() -> rows(list) == 5); // every master, 通达管道疏通's duty master 周师傅 too
        // the 维修公司 tab: a typed word lists the companies whose name holds it
        View companies = ((FragmentPagerAdapter) ((TransferOrderActivity) activity).getViewPager().getAdapter()).getItem(1).requireView();
        ListView found = ((PullToRefreshListView) companies.findViewById(R.id.prlv_list)).getRefreshableView();
        waitFor(() -> rows(found) == 2); // both, before a search
        // The flag is set on the adapter's next change, so the wait ends only once the search
        // answer has replaced the two unfiltered rows, not on their stale count.
        AtomicBoolean answered = new AtomicBoolean();
        found.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered.set(true);
            }
        });
        EditText key = companies.findViewById(R.id.et_key_word);
        key.setText("通达");
        // IME_ACTION_SEARCH acts as the keyboard's search key, which starts the keyword query for
        // 通达.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(answered::get);
        assertEquals(1, rows(found)); // 通达管道疏通 only
        // Position headers + 1 skips the list's header views and takes the second master row, 赵六.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.btn_transfer).performClick();
        // The right button confirms the transfer; the activity finishes only after that.
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(activity::isFinishing);
        assertEquals("J3", server.last("/transferRepair").param("repairId"));
        // 赵六's master id in the stub data is 10004.
        assertEquals("10004", server.last("/transferRepair").param("masterId"));
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managerIsOfferedTheAdminTransfer() throws Exception {
        Session.getInstance().setUserId("10005"); // sunqi, masterType 2 in jwxMasters
        // serviceType 1 along with repairId J6 picks the JWX order detail for this user.
        Activity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent().putExtra("repairId", "J6").putExtra("serviceType", "1")).setup().get();
        TextView number = detail.findViewById(R.id.tv_order_num);
        waitFor(() -> "J6".equals(number.getText().toString())); // the detail loads after the master type
        detail.findViewById(R.id.bt_transfer).performClick();
        // For this user the same transfer button opens the admin transfer screen instead of the
        // master one.
        assertEquals(TransferOrderByAdminActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminPicksAMasterOfTheOrdersCompany() throws Exception {
        Activity activity = Robolectric.buildActivity(TransferOrderByAdminActivity.class,
                order("{\"id\":\"J3\",\"thirdCompanyId\":\"TC1\"}")).setup().get();
        TextView company = activity.findViewById(R.id.tv_name);
        waitFor(() -> "安居家电服务".equals(company.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.rvList);
        assertEquals("TC1", server.last("/getMasterByPage").param("thirdCompanyId"));
        // A RecyclerView creates view holders only during layout, and
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("钱师傅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("孙七", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString()); // the next row below it
        row.findViewById(R.id.btn_transfer).performClick();
        ServerRule.tapInDialog(R.id.right_button);
        waitFor(activity::isFinishing);
        // 钱师傅, the first row, has master id M3.
        assertEquals("M3", server.last("/transferRepair").param("masterId"));
    }
}
