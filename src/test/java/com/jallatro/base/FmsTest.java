package com.jallatro.base;

import static com.vallevel.oa.ServerRule.waitFor;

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
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import okhttp3.ConnectionPool;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the facility part's tests: the stand-in server on loopback and the FMS framework started on the
 * test's application, as the host starts it. The facility licence check refuses, so these tests
 * open the screens behind it directly.
 */
public abstract class FmsTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Before
    public void startFms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!(FrameworkInitializer.getInternalGetInstance() instanceof SegiOperatorHelper)) {
            new SegiOperatorHelper(); // another test's initializer may hold the first-wins slot in this sandbox
        }
        SegiOperatorHelper.init(app, false);
        // a fresh connection pool: no kept-alive connection to an earlier test's server
        OkHttpProxy.buildNewClient(OkHttpProxy.getInstance().getNewBuilder().connectionPool(new ConnectionPool()));
    }

    /** Stores the staff member's server menus locally, as the session start does (UserProcessor). */
    public static void loadMenus() throws InterruptedException {
        boolean[] saved = new boolean[1];
        RequestBuilder.factory(new Object()).processor(UserProcessor.class).action(UserRequestSetting.GET_USER_MENU_V2)
                .listener(new SimpleResponseListener() {
                    @Override public void success(IRequest request, IResponse response) { saved[0] = true; }
                    @Override public void fail(IRequest request, String error) { }
                }).startNet();
        waitFor(() -> saved[0]);
    }
}
