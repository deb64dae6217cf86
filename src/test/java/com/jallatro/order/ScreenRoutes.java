package com.jallatro.order;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a facility screen from the route path its server menu names, as the menu grid does. */
public final class ScreenRoutes {

    private ScreenRoutes() {
    }

    /** extras: the menu's fields as key, value pairs */
    public static <T extends Activity> T open(String route, Class<T> cls, String... extras) {
        Postcard postcard = ARouter.getInstance().build(route);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            postcard.withString(extras[i], extras[i + 1]);
        }
        postcard.navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().visible().get();
    }

    /** The operation ("code") of a call to one of the servers' service endpoints, with its fields. */
    public static JSONObject serviceCall(ServerRule server, String pathEnd, String code) throws Exception {
        waitFor(() -> find(server, pathEnd, code) != null);
        return find(server, pathEnd, code);
    }

    private static JSONObject find(ServerRule server, String pathEnd, String code) {
        for (StubServer.Req req : server.requests()) {
            if (!req.path.endsWith(pathEnd)) {
                continue;
            }
            try {
                String json = req.param("requestJson");
                JSONObject o = new JSONObject(json != null ? json : req.bodyText());
                if (code.equals(o.optString("code"))) {
                    return o;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
