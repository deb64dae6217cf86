package com.vallevel.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.vallevel.stub.server.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Test support for the host app's screens: the stand-in server with user 10001 (张三) signed in, and waits. */
public final class JobRun {
    private JobRun() {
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

    /** Lets the main looper and the network threads run until the condition holds (6 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /** Clicks a view and lets the main looper run (ButterKnife's bound clicks ignore a click until then). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of an AlertDialog; its listener runs through the main looper. */
    public static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the newest dialog (CommonDialog's buttons and the like). */
    public static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
