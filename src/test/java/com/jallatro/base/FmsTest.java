package com.jallatro.base;

import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.framework.lib.net.OkHttpProxy;
import com.jallatro.sdk.SegiOperatorHelper;
import com.vallevel.stub.server.StubServer;

import okhttp3.ConnectionPool;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Base of the facility part's tests: the stand-in server on loopback and the FMS framework started on the
 * test's application, as the host starts it. The facility licence check (job 82) refuses, so these tests
 * open the screens behind it directly.
 */
public abstract class FmsTest {
    protected StubServer server;

    @Before
    public void startFms() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the manifest meta-data the FMS part reads (server_url ...), where the manifest does not give them
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        Bundle meta = info.metaData;
        String[][] values = {{"server_url", "https://fms.example/"}, {"image_url", "https://fms-img.example/"},
                {"thumb_url", "https://fms-img.example/thumb/"}, {"ecm_server_url", "https://fms-ecm.example/"},
                {"segi_app_key", "app-key-1"}};
        for (String[] v : values) {
            if (!meta.containsKey(v[0])) {
                meta.putString(v[0], v[1]);
            }
        }
        SegiOperatorHelper.init(app, false);
        // a fresh connection pool: no kept-alive connection to an earlier test's server
        OkHttpProxy.buildNewClient(OkHttpProxy.getInstance().getNewBuilder().connectionPool(new ConnectionPool()));
    }

    @After
    public void stopFms() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
