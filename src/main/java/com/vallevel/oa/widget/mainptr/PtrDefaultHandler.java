package com.vallevel.oa.widget.mainptr;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

/**
 * Supplies the default refresh check; subclasses still implement onRefreshBegin.
 */
public abstract class PtrDefaultHandler implements PtrHandler {
    /**
     * True while the content can still scroll toward its top, so a pull should scroll it instead
     * of refreshing.
     */
    public static boolean canChildScrollUp(View view) {
        //Build.VERSION_CODES.ICE_CREAM_SANDWICH可改为14
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // An empty list counts as at the top. It is scrolled if the first visible item is
                // past 0 or the first child sits above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks about scrolling upward.
            return view.canScrollVertically(-1);
        }
    }

    /**
     * Default implement for check can perform pull to refresh
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Refresh may start only when the content is already at its top.
        return !canChildScrollUp(content);
    }

    /**
     * Default implement for check can perform pull to refresh
     * 如果当前条目的第1条可见并且距显示区域的顶部0个像素则可继续向下刷新
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
