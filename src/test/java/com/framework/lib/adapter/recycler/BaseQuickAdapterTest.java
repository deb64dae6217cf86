/*
 * Drives BaseQuickAdapter through a real RecyclerView in an activity, laying it out by hand so
 * that rows are created and bound. The tests cover binding with a header, click positions,
 * replacing data, the empty view and the load-more request. Each test binds a NameAdapter, which
 * fills the view_contact row layout, then calls layout() and checks the children that the
 * RecyclerView created.
 */
package com.framework.lib.adapter.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list adapter binds rows, recycles them on new data, and reports clicks by data position.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    private Activity activity;
    private RecyclerView recyclerView;
    private final List<String> clicks = new ArrayList<>();

    /**
     * Sets the name, hides the email and makes the mobile view a child-click target in every row.
     * Each of these is checked in the first test.
     */
    static class NameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        NameAdapter(List<String> data) {
            super(R.layout.view_contact, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.name, item).setGone(R.id.email, false).addOnClickListener(R.id.mobile);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    /**
     * RecyclerView creates no rows until it is measured and laid out. The exact 480×2000 pixel
     * size is tall enough to hold every row in these tests.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    @Test
    public void bindsRowsAndReportsDataPositionsBelowHeader() {
        NameAdapter adapter = new NameAdapter(new ArrayList<>(Arrays.asList("张三", "李四")));
        // Records the position the adapter reports. a.getItem(position) then shows that this is a
        // data position, not an adapter position.
        adapter.setOnItemClickListener((a, v, position) -> clicks.add("item " + position + " " + a.getItem(position)));
        adapter.setOnItemChildClickListener((a, v, position) -> clicks.add("child " + position));
        adapter.bindToRecyclerView(recyclerView);
        // The header becomes adapter position 0, so the two data rows are children 1 and 2 and
        // child count is 3.
        adapter.addHeaderView(new TextView(activity));
        layout();

        assertEquals(3, recyclerView.getChildCount());
        // Child 2 is the second data row, "李四". Both of its clicks must report data position 1,
        // not adapter position 2.
        View second = recyclerView.getChildAt(2);
        assertEquals("李四", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.email).getVisibility());
        second.performClick();
        second.findViewById(R.id.mobile).performClick();
        assertEquals(Arrays.asList("item 1 李四", "child 1"), clicks);

        adapter.setNewData(new ArrayList<>(Arrays.asList("王五")));
        layout();
        // The header stays at child 0, so the single new row "王五" is child 1.
        assertEquals("王五", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void emptyDataShowsOnlyTheEmptyView() {
        // A null list is allowed. Once an empty view is set, it alone makes up the adapter's
        // single item.
        NameAdapter adapter = new NameAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        layout();
        assertEquals(1, adapter.getItemCount());
        // The empty view is held inside a container row, so it is the first child of child 0
        // rather than child 0 itself.
        assertEquals(empty, ((android.view.ViewGroup) recyclerView.getChildAt(0)).getChildAt(0));

        adapter.addData("赵六");
        layout();
        // Once data is added the empty view is gone. Only the one row "赵六" remains.
        assertEquals(1, recyclerView.getChildCount());
        assertEquals("赵六", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void loadMoreAsksOnceUntilCompleteAndStopsAtEnd() {
        NameAdapter adapter = new NameAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        int[] asked = new int[1];
        adapter.setOnLoadMoreListener(() -> asked[0]++, recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        layout();
        // Drains the main looper after layout, so any load-more request it posted has run before
        // asked is counted. Exactly one request is expected.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);
        // Marks the end of the data, so adding "c" and laying out again must not ask for more, and
        // asked stays 1.
        adapter.loadMoreEnd();
        adapter.addData("c");
        layout();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);
    }
}
