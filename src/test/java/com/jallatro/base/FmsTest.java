package com.jallatro.base;

import static org.junit.Assert.fail;

import android.app.Application;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.OkHttpProxy;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.sdk.SegiOperatorHelper;
import com.vallevel.stub.server.StubServer;

import okhttp3.ConnectionPool;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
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
        if (!(FrameworkInitializer.getInternalGetInstance() instanceof SegiOperatorHelper)) {
            new SegiOperatorHelper(); // another test's initializer may hold the first-wins slot in this sandbox
        }
        SegiOperatorHelper.init(app, false);
        // a fresh connection pool: no kept-alive connection to an earlier test's server
        OkHttpProxy.buildNewClient(OkHttpProxy.getInstance().getNewBuilder().connectionPool(new ConnectionPool()));
    }

    @After
    public void stopFms() {
        server.stop();
    }

    /** Stores the staff member's server menus locally, as the session start does (UserProcessor). */
    protected static void loadMenus() throws InterruptedException {
        boolean[] saved = new boolean[1];
        RequestBuilder.factory(new Object()).processor(UserProcessor.class).action(UserRequestSetting.GET_USER_MENU_V2)
                .listener(new SimpleResponseListener() {
                    @Override public void success(IRequest request, IResponse response) { saved[0] = true; }
                    @Override public void fail(IRequest request, String error) { }
                }).startNet();
        await(() -> saved[0]);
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
