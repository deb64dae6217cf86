package com.jallatro.order.module.apply.ui;

import static com.vallevel.oa.JobRun.shows;
import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallatro.order.FmsSession;
import com.jallatro.order.ScreenRoutes;
import com.vallevel.oa.JobRun;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 110 to 113: template applications, the leave request screen, resource booking and the application history. */
@RunWith(RobolectricTestRunner.class)
public class ApplyScreensTest {
    @Rule
    public final JobRun server = new JobRun(FmsSession::open);

    @Test
    public void cancelLeaveLoadsItsServerTemplate() throws Exception {
        View root = ScreenRoutes.open("/order/apply/activity/oa_apply", OaApplyActivity.class,
                "extra_menu_name", "销假申请", "extra_menu_callurl", "BACK_LEAVE_REQ").getWindow().getDecorView();
        waitFor(() -> shows(root, "销假时间"));
        // the menu code BACK_LEAVE_REQ is the server's ANNUL_LEAVE_REQ template
        assertEquals("ANNUL_LEAVE_REQ", server.last("oa/request/apply/forms.json").param("templateCode"));
    }

    @Test
    public void leaveMenuHandsOverToTheLeaveRequestScreen() throws Exception {
        OaApplyActivity activity = ScreenRoutes.open("/order/apply/activity/oa_apply", OaApplyActivity.class,
                "extra_menu_name", "请假申请", "extra_menu_callurl", "LEAVE_REQ");
        waitFor(activity::isFinishing);
        assertEquals(LeaveApplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leaveTypesOfTheUserAreOffered() throws Exception {
        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class).setup().visible().get();
        leave.findViewById(com.jallatro.order.R.id.type_tv).performClick();
        waitFor(() -> shadowOf(leave).peekNextStartedActivityForResult() != null);
        assertEquals("10001", server.last("getVacationTypeByUserId").param("userId"));
        Intent types = shadowOf(leave).getNextStartedActivityForResult().intent;
        LeaveTypeActivity choose = Robolectric.buildActivity(LeaveTypeActivity.class, types).setup().visible().get();
        waitFor(() -> shows(choose.getWindow().getDecorView(), "年假")
                && shows(choose.getWindow().getDecorView(), "病假"));
    }

    @Test
    public void resourcesOfTheTypeAreListedForTheCommunity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceListActivity.class)
                .putExtra("extra_data1", "会议室").putExtra("extra_data2", "MEETING_ROOM");
        View root = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        waitFor(() -> shows(root, "一号会议室"));
        waitFor(() -> server.last("limitResApplyApi/getResInstList.json") != null);
        StubServer.Req req = server.last("limitResApplyApi/getResInstList.json");
        assertEquals("MEETING_ROOM", req.param("resCode"));
        assertEquals("C01", req.param("organId"));
    }

    @Test
    public void historyAsksForTheFilterConditionsAndTheUsersApplications() throws Exception {
        View root = ScreenRoutes.open("/order/apply/activity/apply_history", ApplyHistoryActivity.class, "extra_menu_name", "我的申请")
                .getWindow().getDecorView();
        waitFor(() -> server.last("workflow/getScreeningConditions.json") != null);
        // the application waiting for the user's approval
        waitFor(() -> shows(root, "加班") && shows(root, "李四"));
    }
}
