package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.event.bus.TokenExpiredEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings show the installed version, open the about page in the app's web screen, and
 * "exit" signals the expiry that takes the user back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private boolean expired;

    @Subscribe
    public void onEvent(TokenExpiredEvent event) {
        expired = true;
    }

    @Test
    public void showsVersionOpensAboutAndExits() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("当前版本3.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.ll_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmptyWebView.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        assertTrue(about.getStringExtra("url").endsWith("/static/pages/staff/about.html"));

        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.tv_exit).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
            shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again (its switch is static)
        }
        assertTrue(expired);
        assertTrue(activity.isFinishing());
    }
}
