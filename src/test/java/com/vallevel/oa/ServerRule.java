package com.vallevel.oa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.stub.server.StubServer;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support: the stand-in server around each test, as a rule ({@code @Rule public final ServerRule server = new ServerRule();}
 * starts it with user 10001 (张三) signed in, {@code new ServerRule(StubServer::start)} or another start as given; the test
 * asks it through last, await, requests ...), and waiting for, finding and tapping what a screen shows.
 */
public final class ServerRule extends ExternalResource {
    private final Callable<StubServer> start;
    private StubServer server;

    public ServerRule() {
        this(ServerRule::start);
    }

    public ServerRule(Callable<StubServer> start) {
        this.start = start;
    }

    @Override
    protected void before() throws Throwable {
        // ButterKnife's click debounce re-enables itself through a main-looper post; one left
        // pending by an earlier test in this JVM would swallow this test's clicks.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = start.call();
    }

    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    public StubServer.Req last(String pathEnd) {
        return server.last(pathEnd);
    }

    public StubServer.Req await(String pathEnd, long ms) throws InterruptedException {
        return server.await(pathEnd, ms);
    }

    public List<StubServer.Req> requests() {
        return server.requests();
    }

    public String token(String account) {
        return server.token(account);
    }

    public int update(String table, String keyField, String keyValue, String field, String value) {
        return server.update(table, keyField, keyValue, field, value);
    }

    public boolean push(String pathEnd, String text) throws java.io.IOException {
        return server.push(pathEnd, text);
    }

    public void clear() {
        server.clear();
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        Session session = Session.getInstance();
        session.setUserId("10001");
        session.setFullName("张三");
        session.setToken(server.token("zhangsan"));
        com.vallevel.oa.utils.LoginUtil.addTokenInHeader(session.getToken());
        return server;
    }

    /** Lets the main looper and the network threads run until the value is there (not null nor false; 15 s at most, as a loaded machine may take that long), and gives it. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /** The rows a list shows, its header and footer views left out (0 before it has an adapter). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Whether a shown TextView under root holds the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether root shows a time of day (HH:mm:ss) from since until now, the form a record made today shows. */
    public static boolean showsTimeSince(View root, LocalDateTime since) {
        for (LocalDateTime t = since; !t.isAfter(LocalDateTime.now()); t = t.plusSeconds(1)) {
            if (shows(root, t.format(DateTimeFormatter.ofPattern("HH:mm:ss")))) {
                return true;
            }
        }
        return false;
    }

    /** The TextView under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a view and lets the main looper run (ButterKnife's bound clicks ignore a click until then). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of an AlertDialog; its listener runs through the main looper. */
    public static void press(android.app.AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }

    /** Taps a view of the newest dialog (CommonDialog's buttons and the like). */
    public static void tapInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }
}
