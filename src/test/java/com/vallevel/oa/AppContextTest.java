package com.vallevel.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start chain's Application: the manifest names AppContext, it is the app context every
 * caller gets, and the after-permission start arms the todo poll once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void applicationStartsAndArmsTheTodoPollOnce() {
        AppContext app = AppContext.getAppContext();
        assertSame(RuntimeEnvironment.getApplication(), app);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Empty first, so the count of 1 below comes from initAfterPermission alone.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        app.initAfterPermission();
        // The second call must not add a second alarm; the count stays 1.
        app.initAfterPermission();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals("com.vallevel.oa.receiver.CheckTodoTaskReceiver",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheSplashWhichHandsOverToTheLogin() throws Exception {
        AppContext app = AppContext.getAppContext();
        android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(com.vallevel.oa.activity.SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Every permission the manifest requests is granted before the splash starts, so its start
        // does not depend on a permission request.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        org.robolectric.Robolectric.buildActivity(com.vallevel.oa.activity.SplashActivity.class, launch).setup();
        // The hand-over to login goes through the main looper, so idling runs it before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.vallevel.oa.activity.LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStateIsRestoredFromTheSavedToken() {
        // Nothing saved yet, so the app starts logged out.
        assertFalse(AppUtils.isLogin());
        Context ctx = AppContext.getAppContext();
        SharedPreferenceUtils.getSharedPreferences(ctx).edit()
                .putString("token", "t-1").putString("userId", "10001").commit();
        // Session reads the saved login once, on first use after a (re)start
        java.lang.reflect.Field f;
        // Nulling the private static instance makes the next getInstance create a new Session;
        // otherwise the one made before the values were saved would be used.
        try {
            f = Session.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field or refused access fails the test instead of letting it go on with
            // the old Session.
            throw new AssertionError(e);
        }
        assertTrue(AppUtils.isLogin());
        assertEquals("10001", Session.getInstance().getUserId());
        // clear ends the login, so isLogin turns false again.
        Session.getInstance().clear();
        assertFalse(AppUtils.isLogin());
    }
}
