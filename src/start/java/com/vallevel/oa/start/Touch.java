package com.vallevel.oa.start;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** The finger: picks a view by id name, text or hint (and number), taps it with a touch down and up, strokes across it, scrolls lists. */
final class Touch {

    /** The visible views with that id name or text (or hint, for a text field), in the order the screen lists them. */
    static List<View> all(View v, String key, List<View> found) {
        return all(v, each -> key.equals(StartApp.idName(each)) || each instanceof TextView && key.equals(((TextView) each).getText().toString())
                || each instanceof EditText && key.equals(String.valueOf(((EditText) each).getHint())), found);
    }

    /** The visible views that match (the text fields: {@code each -> each instanceof EditText}), in the order the screen lists them. */
    static List<View> all(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) all(g.getChildAt(i), match, found);
        }
        return found;
    }

    /** The view KEY, or, for "KEY N" where no view is named so, the N-th (from 1) of the views named KEY. */
    static View pick(View root, String key) {
        List<View> found = all(root, key, new ArrayList<>());
        if (!found.isEmpty()) return found.get(0);
        int space = key.lastIndexOf(' ');
        if (space < 0 || !key.substring(space + 1).matches("[0-9]+")) return null;
        found = all(root, key.substring(0, space).trim(), found);
        int n = Integer.parseInt(key.substring(space + 1));
        if (n < 1 || n > found.size()) {
            throw new IllegalArgumentException(found.size() + " visible views " + key.substring(0, space).trim());
        }
        return found.get(n - 1);
    }

    /**
     * Touches the view as a finger does: brought on screen as a scroll would, then a touch down and up at the
     * centre of its part on screen, dispatched through its window's root view, so that touch listeners, gesture
     * detectors, lists and tab indicators see it as on a phone. False where it shows on no screen (a window not
     * laid out, a page off to the side), so the caller can click it instead.
     */
    static boolean tap(View v) {
        if (tab(v)) return true;
        View root = v.getRootView();
        if (v.getWidth() <= 0 || v.getHeight() <= 0 || root.getWidth() <= 0) return false;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        RectF shown = onScreen(v, root);
        if (shown == null) return false;
        float x = shown.centerX(), y = shown.centerY();
        long down = SystemClock.uptimeMillis();
        send(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        send(root, MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    /**
     * Draws a stroke across the view's part on screen as a finger does (a signature, a wheel's drag): down at a
     * quarter from one side, ten moves a frame apart, up a quarter from the other side, the way DIRECTION goes
     * (up, down, left or right). False where it shows on no screen.
     */
    static boolean swipe(View v, String direction) {
        int[] way = {"left".equals(direction) ? -1 : "right".equals(direction) ? 1 : 0,
                "up".equals(direction) ? -1 : "down".equals(direction) ? 1 : 0};
        if (way[0] == 0 && way[1] == 0) throw new IllegalArgumentException("swipe ID up|down|left|right");
        View root = v.getRootView();
        if (v.getWidth() <= 0 || v.getHeight() <= 0 || root.getWidth() <= 0) return false;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        RectF shown = onScreen(v, root);
        if (shown == null) return false;
        float x = shown.centerX() - way[0] * shown.width() / 4, y = shown.centerY() - way[1] * shown.height() / 4;
        float stepX = way[0] * shown.width() / 20, stepY = way[1] * shown.height() / 20;
        long down = SystemClock.uptimeMillis();
        send(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * stepX, y + i * stepY, 0));
        }
        send(root, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 10 * stepX, y + 10 * stepY, 0));
        return true;
    }

    /**
     * Scrolls the list or scroll view that is, holds or is held by the view, a screen down (to its end if asked), as
     * a finger's swipe moves it; false if it was at its end already.
     */
    static boolean scroll(View v, boolean toEnd) {
        View list = null;
        for (View c = v; c != null && list == null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.canScrollVertically(1)) list = c;
        }
        if (list == null) list = inside(v);
        if (list == null) return false;
        for (int i = 0; i < (toEnd ? 200 : 1) && list.canScrollVertically(1); i++) {
            int page = list.getHeight() * 4 / 5;
            if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(page);
            else list.scrollBy(0, page);
        }
        return true;
    }

    private static View inside(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.canScrollVertically(1)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = inside(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A tab indicator switches its tab host's tab, as the TabWidget's click listener does on a phone: under
     * Robolectric the tab host keeps the indicators itself (ShadowTabHost), where no touch reaches them.
     */
    @SuppressWarnings("unchecked")
    private static boolean tab(View v) {
        for (View c = v; c != null && c.getParent() instanceof View; c = (View) c.getParent()) {
            if (!(c.getParent() instanceof TabHost)) continue;
            TabHost host = (TabHost) c.getParent();
            try {
                java.lang.reflect.Field specs = ShadowTabHost.class.getDeclaredField("tabSpecs");
                specs.setAccessible(true);
                List<TabHost.TabSpec> tabs = (List<TabHost.TabSpec>) specs.get(Shadow.extract(host));
                for (int i = 0; i < tabs.size(); i++) {
                    if (((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.get(i))).getIndicatorAsView() == c) {
                        host.setCurrentTab(i);
                        return true;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /**
     * The part of the view inside its parents and its window, in window coordinates, as it shows: each view's
     * rotation, scale and translation applied (a board turned 90 degrees); null if none.
     */
    private static RectF onScreen(View v, View root) {
        RectF shown = new RectF(0, 0, v.getWidth(), v.getHeight());
        for (View c = v; c != root; c = (View) c.getParent()) {
            if (!(c.getParent() instanceof View)) return null;
            View parent = (View) c.getParent();
            c.getMatrix().mapRect(shown);
            shown.offset(c.getLeft() - parent.getScrollX(), c.getTop() - parent.getScrollY());
            if (!shown.intersect(0, 0, parent.getWidth(), parent.getHeight())) return null;
        }
        return shown;
    }

    private static void send(View root, MotionEvent e) {
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }
}
