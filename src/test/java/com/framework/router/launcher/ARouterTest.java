/*
 * Tests ARouter path navigation against RouteTable.ROUTES, which setUp fills with three test paths
 * mapped to class names after init. An activity path starts an intent for the named class carrying
 * the postcard's extras and request code. A fragment path returns an instance with the extras as
 * arguments. A provider path and a lookup by interface give the same instance, initialised once. A
 * path absent from the table returns null, starts nothing and shows a toast naming the path.
 */
package com.framework.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.framework.router.core.RouteTable;
import com.framework.router.facade.template.IProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Route paths reach the class the table names: activities start with the postcard's extras, fragments come
 * back with them as arguments, providers are shared; a path with no class fails as a missing route.
 */
@RunWith(RobolectricTestRunner.class)
public class ARouterTest {
    public static class Target extends Activity { }

    public static class Page extends Fragment { }

    public interface Counter extends IProvider { int count(); }

    /**
     * init bumps a counter, so count shows how many times the router initialised this instance.
     */
    public static class CounterImpl implements Counter {
        int inits;
        @Override public void init(Context context) { inits++; }
        @Override public int count() { return inits; }
    }

    private Activity activity;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // Values are class names, which the router resolves when a path is navigated.
        RouteTable.ROUTES.put("/test/base/activity/target", Target.class.getName());
        RouteTable.ROUTES.put("/test/base/fragment/page", Page.class.getName());
        RouteTable.ROUTES.put("/test/base/service/counter", CounterImpl.class.getName());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void activityRouteStartsTargetWithExtrasAndRequestCode() {
        ARouter.getInstance().build("/test/base/activity/target").withString("extra_data1", "标题").withInt("busi_type", 6)
                .navigation(activity, 777);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Target.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("标题", started.intent.getStringExtra("extra_data1"));
        assertEquals(6, started.intent.getIntExtra("busi_type", 0));
        assertEquals(777, started.requestCode);
    }

    @Test
    public void fragmentRouteReturnsFragmentWithArguments() {
        // Without a context, navigation returns the created object itself.
        Object page = ARouter.getInstance().build("/test/base/fragment/page").withBoolean("is_load_from_activity", true).navigation();
        assertTrue(page instanceof Page);
        assertTrue(((Page) page).getArguments().getBoolean("is_load_from_activity"));
    }

    @Test
    public void providerIsCreatedOnceAndFoundByInterface() {
        Object byPath = ARouter.getInstance().build("/test/base/service/counter").navigation();
        Counter byType = ARouter.getInstance().navigation(Counter.class);
        // The same object both ways and a count of 1 show the provider is created and initialised
        // once.
        assertSame(byPath, byType);
        assertEquals(1, byType.count());
    }

    @Test
    public void pathWithoutClassIsAMissingRoute() {
        // This path has no entry in ROUTES.
        Object result = ARouter.getInstance().build("/base/home/activity/main_v2").navigation(activity);
        // Idling the main looper lets the toast posted there be shown before it is read.
        ShadowLooper.idleMainLooper();
        assertNull(result);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(next);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/base/home/activity/main_v2"));
    }
}
