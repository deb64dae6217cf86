/*
 * Opens FMSPushActivity with a notification payload in the JMessageExtra extra and checks where it
 * routes. With no token it starts login with toPage "home" and finishes. With a token it starts
 * the main tab first and keeps the payload's extras in mExtraJson. A later TokenRefreshedEvent
 * then starts SDKInitService, or just finishes the activity when the payload has no n_extras.
 */
package com.vallevel.oa.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jallatro.sdk.SDKInitService;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.LoginActivity;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.event.bus.TokenRefreshedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped FMS order notification (payload in extra JMessageExtra) on a cold start sends a
 * logged-out user to login, and a logged-in one to the main screen first; once the token is fresh
 * it starts the FMS session that opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class FMSPushActivityTest {
    /**
     * The order fields sit under n_extras.extra; only serviceId is read back here.
     */
    private static final String PAYLOAD = "{\"msg_id\":\"M1\",\"n_title\":\"新工单\",\"n_content\":\"设备报修\","
            + "\"n_extras\":{\"extra\":{\"bType\":\"100700\",\"bId\":\"O1\",\"serviceId\":\"S1\",\"organId\":\"G1\"}}}";

    /**
     * setup runs create, start and resume, so the routing has happened before a test reads the
     * next started activity.
     */
    private FMSPushActivity open() {
        return Robolectric.buildActivity(FMSPushActivity.class,
                new Intent().putExtra("JMessageExtra", PAYLOAD)).setup().get();
    }

    @Test
    public void loggedOutGoesToLogin() {
        FMSPushActivity push = open();
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("toPage"));
        assertTrue(push.isFinishing());
    }

    @Test
    public void loggedInOpensMainThenStartsTheFmsSession() {
        // Setting a token before opening is what selects the logged-in branch.
        Session.getInstance().setToken("AT-1");
        FMSPushActivity push = open();
        assertEquals(MainTabActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        assertEquals("S1", push.mExtraJson.optString("serviceId"));

        // The event is posted on the default bus, and idling the main looper then runs whatever
        // the activity queued there in response.
        EventBus.getDefault().post(new TokenRefreshedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // Started services are recorded on the application's shadow, not on the activity's.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SDKInitService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void aNotificationWithoutExtrasJustCloses() {
        Session.getInstance().setToken("AT-1");
        FMSPushActivity push = Robolectric.buildActivity(FMSPushActivity.class, new Intent()
                .putExtra("JMessageExtra", "{\"msg_id\":\"M2\",\"n_title\":\"通知\",\"n_content\":\"系统维护\"}")).setup().get();
        assertEquals(MainTabActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new TokenRefreshedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the refresh the activity finishes without the service check the full payload gets.
        assertTrue(push.isFinishing());
    }
}
