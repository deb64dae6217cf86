/*
 * Drives the SDK start path from end to end under Robolectric. saveSession queues SDKInitService,
 * carrying the app key read from the manifest meta-data. The test then runs that service by hand
 * and waits for the callback's code. The assertions then tie together the request log (keys
 * fetched, third-party login never reached), the stored pass flag, and openFunctionEntryPage,
 * which must give the same refusal and start no activity.
 */
package com.jallatro.sdk;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.jallatro.base.FmsTest;
import com.jallatro.base.listener.ResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starting an FMS session runs the SDK licence check, which the licence server refuses: the host is
 * told UNAUTHORIZED, nothing is stored as passed, and the entry page does not open. */
@RunWith(RobolectricTestRunner.class)
public class SegiOperatorHelperTest extends FmsTest {

    @Test
    public void refusedLicenceKeepsTheFacilityPartClosed() throws Exception {
        // A one-slot array lets the lambda write the code back, since a lambda can only capture
        // effectively final locals; null means the callback has not run yet.
        ResultCode[] result = new ResultCode[1];
        SegiOperatorHelper.saveSession("AT-host-token", (code, msg) -> result[0] = code);
        // saveSession only queues the service; Robolectric records the intent instead of running
        // it, so it is read here.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SDKInitService.class.getName(), started.getComponent().getClassName());
        assertEquals(com.framework.lib.util.MetaDataUtils.readApplicationMetaData(RuntimeEnvironment.getApplication(), "segi_app_key"), started.getStringExtra("appKey"));
        // Robolectric does not run a started service on its own; create then startCommand (flags
        // 0, start id 1) runs the init as the system would.
        Robolectric.buildService(SDKInitService.class, started).create().startCommand(0, 1);

        // The callback only arrives after the network work, so waitFor idles the main looper until
        // the slot is filled.
        waitFor(() -> result[0] != null);
        assertEquals(ResultCode.UNAUTHORIZED, result[0]);
        assertNotNull(server.last("/authc-restapi/security/getKeys/sdk"));
        assertNull(server.last("/uhomecp-sso/auth/thirdLogin"));
        // A refusal must leave the pass flag false, which the entry page checks below.
        assertFalse(PermissionStatusManager.isPass());

        assertEquals(ResultCode.UNAUTHORIZED, SegiOperatorHelper.openFunctionEntryPage(RuntimeEnvironment.getApplication()));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
