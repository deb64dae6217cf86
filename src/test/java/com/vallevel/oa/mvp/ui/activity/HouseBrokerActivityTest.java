package com.vallevel.oa.mvp.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.mvp.ui.fragment.RobFragment;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 63: the broker hall opens on its grab pools, whose filters are the app's own spinners. */
@RunWith(RobolectricTestRunner.class)
public class HouseBrokerActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Session.getInstance().setUserId("10001");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void hallOpensOnTheGrabPools() {
        HouseBrokerActivity activity = Robolectric.buildActivity(HouseBrokerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rob = activity.getSupportFragmentManager().findFragmentByTag(RobFragment.class.getSimpleName());
        assertNotNull(rob);
        assertTrue(rob.isVisible());
        assertTrue(activity.findViewById(R.id.sp_house_isrob) instanceof com.vallevel.oa.widget.Spinner);
    }
}
