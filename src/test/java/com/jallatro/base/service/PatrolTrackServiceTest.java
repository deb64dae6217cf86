package com.jallatro.base.service;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.framework.lib.permission.PermissionCode;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.FmsTest;
import com.jallatro.order.module.patrol.db.PatrolTrackPerferences;
import com.jallatro.order.module.patrol.service.TimingTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The patrol track service, reached by its route, asks the server which patrols need their GPS
 * track uploaded; it tracks the patrols under way that need one, and once none is left the foreground
 * service ends itself. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTrackServiceTest extends FmsTest {

    @Test
    public void patrolsUnderWayAreTrackedUntilNoneIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(PermissionCode.concatAll(PermissionCode.Group.LOCATION,
                PermissionCode.Group.STORAGE, PermissionCode.Group.PHONE));
        PatrolTrackService service = (PatrolTrackService) ARouter.getInstance()
                .build("/order/patrol/service/patrol_track_service").navigation();

        // 设备区巡更C线 is under way and uploads its track: the check starts tracking it
        startCheck(service);
        Intent start = waitFor(() -> Shadows.shadowOf(app).getNextStartedService());
        assertEquals(TimingTaskService.class.getName(), start.getComponent().getClassName());
        assertEquals(TimingTaskService.START_TASK_CODE, start.getIntExtra("extra_data1", 0));
        assertTrue(server.last("/patrolMgrApi/getNeedUploadTrackPatrolInst.json").bodyText().contains("userId"));
        assertTrue(new PatrolTrackPerferences().getAllTaskStr().contains("PI3"));

        // once it is finished, the next check finds none and the service stops itself
        server.update("patrolInsts", "patrolInstId", "PI3", "status", "2");
        TimingTaskService running = startCheck(service);
        waitFor(() -> Shadows.shadowOf(running).isStoppedBySelf());
        assertFalse(new PatrolTrackPerferences().hasTask());
    }

    /** Starts the check the route's service asks for, as the system would. */
    private TimingTaskService startCheck(PatrolTrackService service) {
        service.checkTask();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimingTaskService.class.getName(), started.getComponent().getClassName());
        assertEquals(TimingTaskService.CHECK_TASK_CODE, started.getIntExtra("extra_data1", 0));
        return Robolectric.buildService(TimingTaskService.class, started).create().startCommand(0, 1).get();
    }
}
