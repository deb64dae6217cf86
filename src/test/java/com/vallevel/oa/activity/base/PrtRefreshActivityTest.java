/*
 * Checks the paging rules of PrtRefreshActivity through a minimal subclass that only records which
 * page number each query asked for. Results are fed in by calling loadSucceed and loadErr
 * directly, so no network is involved. A 20-row page keeps isMoreData on, while a 5-row page turns
 * it off. A refresh replaces the rows and restarts at page 1, an error on the first page hides the
 * content view, and a failed next page is asked for again.
 */
package com.vallevel.oa.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.PrtRefreshActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paged pull-to-refresh list that the commission, customer and transfer lists build on: a full
 * page keeps load-more on, a short one ends it, a refresh replaces the rows, a failed first page
 * shows the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrtRefreshActivityTest {

    /**
     * Reuses the commission list layout so the ids the base class looks up, such as content_view,
     * exist. Each queryData call appends the current pageNum to asked.
     */
    public static class Paged extends PrtRefreshActivity<String> {
        final List<Integer> asked = new ArrayList<>();

        @Override
        protected void initAdapter() {
            mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return dataList.size();
                }
            };
        }

        @Override
        protected void queryData() {
            asked.add(pageNum);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_commission_list;
        }
    }

    @Test
    public void pagesAppendRefreshReplacesAndAFailedFirstPageShowsTheError() {
        Paged a = Robolectric.buildActivity(Paged.class).setup().get();
        a.loadSucceed(Collections.nCopies(20, "row"));
        assertTrue(a.isMoreData);
        a.loadMore();
        a.loadSucceed(Collections.nCopies(5, "row"));
        assertEquals(25, a.dataList.size());
        assertFalse(a.isMoreData);

        a.refreshData();
        a.loadSucceed(Collections.nCopies(3, "new"));
        assertEquals(Collections.nCopies(3, "new"), a.dataList);
        // Page 1 comes from setup, page 2 from loadMore, and page 1 again from refreshData.
        assertEquals(java.util.Arrays.asList(1, 2, 1), a.asked);

        a.loadErr();
        assertEquals(View.GONE, a.findViewById(R.id.content_view).getVisibility()); // the error page stands in its place
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        Paged a = Robolectric.buildActivity(Paged.class).setup().get();
        a.loadSucceed(Collections.nCopies(20, "row"));
        a.loadMore();
        a.loadErr();
        a.loadMore();
        // The retry asks for page 2 again rather than page 3, so a failed page does not advance
        // the page count.
        assertEquals(java.util.Arrays.asList(1, 2, 2), a.asked);
    }
}
