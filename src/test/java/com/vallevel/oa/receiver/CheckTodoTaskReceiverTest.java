package com.vallevel.oa.receiver;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.activity.LoadUrlActivity;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.stub.server.StubServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The todo alarm broadcasts to CheckTodoTaskReceiver, which fetches the legacy pushes and
 * posts one notification each (a notice opens its page) and arms the next poll; a reconnect arms
 * it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckTodoTaskReceiverTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Test
    public void alarmFetchesPushesIntoNotificationsAndRearms() throws Exception {
        AppContext app = AppContext.getAppContext();
        // The shadow lets the test read the scheduled alarms and clear them, which the framework
        // AlarmManager does not allow.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppContext.createTaskCheckAlarm(app);
        // Keep the armed alarm before clearing, so its PendingIntent can still be fired below.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Clearing here makes the later size check of 1 count only the alarm the receiver arms
        // after the poll, not the one createTaskCheckAlarm armed.
        alarms.getScheduledAlarms().clear();

        SharedPreferenceUtils.saveString(app, "xgToken", "xg-10001"); // this device's push id: its pushes
        // Sending the PendingIntent delivers the broadcast at once, with no clock to advance.
        alarm.operation.send();
        // The fetch runs off the test thread, so poll until both notifications are posted before
        // asserting.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() >= 2);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(2, posted.size());
        // The server keeps every request, and last() returns the newest one to this path.
        assertEquals("10102", server.last("/fetchPushes.do").param("clientId"));
        assertEquals("xg-10001", server.last("/fetchPushes.do").param("pushId"));
        Notification notice = null;
        // The notice is found by its title, because the test does not rely on the order the
        // notifications were posted in.
        for (Notification n : posted) if ("系统公告".equals(shadowOf(n).getContentTitle().toString())) notice = n;
        assertNotNull(notice);
        // The saved intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap would start.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LoadUrlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.corp.example/home/notice/1.html", open.getStringExtra("url"));
        assertEquals(1, alarms.getScheduledAlarms().size());

        alarms.getScheduledAlarms().clear();
        // A plain CONNECTIVITY_ACTION broadcast with no extras is enough to make the receiver arm
        // the poll again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().size() == 1);
    }
}
