package com.vallevel.oa.utils;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.RequestSetting;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.sdk.SDKInitService;
import com.jallatro.sdk.SegiOperatorHelper;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Application starts the facility part (its initializer and base domain from the
 * manifest), so the host's module code 103 can start an FMS session on the host token: the SDK's
 * init service runs the licence check, which the licence server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class FmsUtilTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Test
    public void hostSessionStartsTheSdkBehindItsLicenceCheck() throws Exception {
        AppContext app = AppContext.getAppContext();
        assertEquals(SegiOperatorHelper.class, FrameworkInitializer.getInternalGetInstance().getClass());
        assertEquals("https://fms.example/", RequestSetting.BASE_DOMAIN);

        ResultCode[] result = new ResultCode[1];
        FmsUtil.fmsSession((code, msg) -> result[0] = code);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SDKInitService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SDKInitService.class, started).create().startCommand(0, 1);
        waitFor(() -> result[0]);
        assertEquals(ResultCode.UNAUTHORIZED, result[0]);
        assertFalse(FmsUtil.isFmsInitialized());
    }
}
