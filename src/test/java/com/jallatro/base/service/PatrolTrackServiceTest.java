package com.jallatro.base.service;

import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.framework.router.launcher.ARouter;
import com.jallatro.base.FmsTest;
import com.jallatro.order.module.patrol.service.TimingTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 125: the patrol track service, reached by its route, asks the server which patrols need their GPS
 * track uploaded; with none it stops tracking and the foreground service ends itself. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTrackServiceTest extends FmsTest {

    @Test
    public void checkWithNoPatrolToUploadStopsTheService() throws Exception {
        PatrolTrackService service = (PatrolTrackService) ARouter.getInstance()
                .build("/order/patrol/service/patrol_track_service").navigation();
        service.checkTask();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimingTaskService.class.getName(), started.getComponent().getClassName());
        assertEquals(TimingTaskService.CHECK_TASK_CODE, started.getIntExtra("extra_data1", 0));

        TimingTaskService running = Robolectric.buildService(TimingTaskService.class, started).create().startCommand(0, 1).get();
        waitFor(() -> Shadows.shadowOf(running).isStoppedBySelf());
        assertNotNull(server.last("/patrolMgrApi/getNeedUploadTrackPatrolInst.json"));
        assertTrue(server.last("/patrolMgrApi/getNeedUploadTrackPatrolInst.json").bodyText().contains("userId"));
    }
}
