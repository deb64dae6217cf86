/*
 * Puts a PullToRefreshListView in an activity and logs each listener call. doPullRefreshing should
 * fire the pull-down callback once after its delay, and a second call during the refresh should do
 * nothing. The footer should be hidden while pull-load is off. Once pull-load is on, clicking the
 * footer should fire pull-up only once until onPullUpRefreshComplete is called.
 */
package com.framework.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的下拉刷新与加载更多
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void refreshesOnStartAndLoadsMoreOnlyWhenEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        activity.setContentView(view);
        final List<String> calls = new ArrayList<>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        view.setPullLoadEnabled(false);
        // Refreshing starts after a 50 ms delay, so the main looper is then advanced by 100 ms to
        // run it.
        view.doPullRefreshing(true, 50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("[down]", calls.toString());
        // 刷新中再次刷新不重复请求
        view.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one call, because the first refresh has not been completed.
        assertEquals(1, calls.size());
        // This ends the pull-down state before the footer part of the test.
        view.onPullDownRefreshComplete();

        // The view's third child is expected to be the footer TextView.
        TextView footer = (TextView) ((ViewGroup) view).getChildAt(2);
        // The footer is hidden because pull-load was turned off at the start.
        assertEquals(View.GONE, footer.getVisibility());
        view.setPullLoadEnabled(true);
        footer.performClick();
        // 加载中不重复加载
        footer.performClick();
        assertEquals("[down, up]", calls.toString());
        // Completing the load clears the loading state, so the next footer click loads again.
        view.onPullUpRefreshComplete();
        footer.performClick();
        assertEquals("[down, up, up]", calls.toString());
    }
}
