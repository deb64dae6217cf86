/*
 * Robolectric tests that drive the apply, leave, booking, approval and record screens against the
 * test server, then check both what the screens show and the requests the server recorded. Each
 * test opens its first screen by route through ScreenRoutes; any screen that screen starts is
 * taken from its shadow's started intents and built with Robolectric, and its result is handed
 * back with receiveResult, as the system would. The private helpers find views by shown text or
 * hint and tap them: rowOf and tapRow for list rows, hinted and pick for form fields, tab and page
 * for the history pager's fragments, and detailOf for opened details. server.last gives the latest
 * recorded request to a path, so each check reads the call the preceding step made.
 */
package com.jallatro.order.module.apply.ui;

import static com.vallevel.oa.ServerRule.click;
import static com.vallevel.oa.ServerRule.find;
import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.showsTimeSince;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jallatro.base.FmsTest;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.module.apply.fragment.ApplyHistoryFragment;
import com.jallatro.order.module.apply.model.ScreenCondition;
import com.jallatro.order.module.warehouse.ui.MyApplyRecordActivity;
import com.vallevel.oa.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

/** Template applications, the leave request, resource booking, approvals and application records. */
@RunWith(RobolectricTestRunner.class)
public class ApplyScreensTest {
    /**
     * Runs FmsSession.open before each test, which stores user 10001 and community C01; the later
     * checks on userId and organId expect exactly these values.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void applicationsFromTheApplyGridAndAGeneralProcessWaitInMyApplications() throws Exception {
        // Taken before anything is submitted, with the fraction of a second dropped; the rows of
        // the new applications must later show a time no earlier than this.
        LocalDateTime since = LocalDateTime.now().withNano(0);
        FmsTest.loadMenus();
        ApplyMainActivity main = ScreenRoutes.open("/order/apply/activity/apply_main", ApplyMainActivity.class);
        // The decor view covers the whole window, so the text searches below see every view of the
        // screen.
        View grid = main.getWindow().getDecorView();
        // The grid cells come from the server's answer, so the test polls until both entries are
        // shown rather than checking once.
        waitFor(() -> shows(grid, "出差申请") && shows(grid, "会议室预约"));
        assertEquals("待我审批", ((TextView) main.findViewById(com.jallatro.base.R.id.btn_receive_tv)).getText().toString());
        assertEquals("我的申请", ((TextView) main.findViewById(com.jallatro.base.R.id.btn_send_tv)).getText().toString());

        // tapRow makes the grid start the template form, and the next line builds that form from
        // the intent the main screen started.
        tapRow(grid, "出差申请");
        OaApplyActivity form = Robolectric.buildActivity(OaApplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View root = form.getWindow().getDecorView();
        waitFor(() -> shows(root, "目的地"));
        // The tapped entry reaches the server as the template code of the forms request, which is
        // what returns the field 目的地 waited for above.
        assertEquals("BUSINESS_TRIP_REQ", server.last("oa/request/apply/forms.json").param("templateCode"));
        // Day 0 leaves the picker's wheels as offered and only confirms, so both times take the
        // date the picker opens on.
        pick(hinted(root, "请填写开始时间"), 0);
        pick(hinted(root, "请填写结束时间"), 0);
        ((EditText) hinted(root, "请填写出差事由")).setText("赴杭州验收");
        ((EditText) hinted(root, "请填写目的地")).setText("杭州");
        click(form.findViewById(R.id.submit));
        // A successful submit finishes the form; waiting on isFinishing means the request has been
        // sent before its body is read.
        waitFor(form::isFinishing);
        assertTrue(server.last("businessTrip/apply.json").bodyText().contains("杭州"));

        // 通用审批: an entry's form goes out with its process definition
        GeneralProcessActivity general = ScreenRoutes.open("/order/apply/activity/general_process", GeneralProcessActivity.class,
                "extra_menu_name", "通用审批");
        // The general process list is filled from the server, so its 外出 entry is waited for before
        // it is tapped.
        waitFor(() -> shows(general.getWindow().getDecorView(), "外出"));
        tapRow(general.getWindow().getDecorView(), "外出");
        OaApplyActivity out = Robolectric.buildActivity(OaApplyActivity.class, shadowOf(general).getNextStartedActivity()).setup().visible().get();
        View outForm = out.getWindow().getDecorView();
        waitFor(() -> shows(outForm, "外出事由"));
        // Unlike a template entry, this form is requested by its process definition, and the same
        // id goes out again with the saved application.
        assertEquals("PD_BUSINESS_OUT", server.last("oa/request/apply/forms.json").param("processDefinitionId"));
        pick(hinted(outForm, "请填写开始时间"), 0);
        pick(hinted(outForm, "请填写结束时间"), 0);
        ((EditText) hinted(outForm, "请填写外出事由")).setText("银行办事");
        Thread.sleep(600); // the double-tap guard reads the wall clock
        click(out.findViewById(R.id.submit));
        waitFor(out::isFinishing);
        // The save request carries the process definition the form was loaded with.
        assertEquals("PD_BUSINESS_OUT", server.last("saveApplyInfo.json").param("processDefinitionId"));

        // 我的申请 (callUrl "0"): both wait for approval, made today
        View waiting = page(ScreenRoutes.open("/order/apply/activity/apply_history", ApplyHistoryActivity.class,
                "extra_menu_name", "我的申请", "extra_menu_callurl", "0"), 0);
        // Both submissions from earlier in this test must be listed in the waiting tab before
        // their rows are checked.
        waitFor(() -> rowOf(waiting, "外出") != null && rowOf(waiting, "出差") != null);
        assertTrue(showsTimeSince(rowOf(waiting, "出差"), since) && shows(rowOf(waiting, "出差"), "审批中"));
        assertTrue(showsTimeSince(rowOf(waiting, "外出"), since) && shows(rowOf(waiting, "外出"), "审批中"));
        // its reason, and its track starting with the submission
        tapRow(waiting, "出差");
        // detailOf builds the detail screen from the intent the list's activity has just started
        // for a result.
        View track = detailOf(waiting);
        // The detail shows the reason typed on the form and a track whose first step is the
        // submission by the stored user.
        waitFor(() -> shows(track, "赴杭州验收") && shows(track, "提交申请 提交") && shows(track, "张三"));
    }

    @Test
    public void cancelLeaveLoadsItsServerTemplate() throws Exception {
        View root = ScreenRoutes.open("/order/apply/activity/oa_apply", OaApplyActivity.class,
                "extra_menu_name", "销假申请", "extra_menu_callurl", "BACK_LEAVE_REQ").getWindow().getDecorView();
        // The screen is ready once the template's 销假时间 field is shown.
        waitFor(() -> shows(root, "销假时间"));
        // the menu code BACK_LEAVE_REQ is the server's ANNUL_LEAVE_REQ template
        assertEquals("ANNUL_LEAVE_REQ", server.last("oa/request/apply/forms.json").param("templateCode"));
    }

    @Test
    public void leaveMenuHandsOverToTheLeaveRequestScreen() throws Exception {
        OaApplyActivity activity = ScreenRoutes.open("/order/apply/activity/oa_apply", OaApplyActivity.class,
                "extra_menu_name", "请假申请", "extra_menu_callurl", "LEAVE_REQ");
        // For LEAVE_REQ the generic form does not load a template: it finishes itself and starts
        // the dedicated leave screen instead.
        waitFor(activity::isFinishing);
        assertEquals(LeaveApplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leaveDaysAreWorkedOutFromTheDatesAndTheRequestIsSent() throws Exception {
        // Built directly, not by route; the leave screen needs no extras to start.
        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class).setup().visible().get();
        leave.findViewById(R.id.type_tv).performClick();
        // Tapping the type first asks the server for the user's leave types and only then starts
        // the picker for a result, so the test waits for that start.
        waitFor(() -> shadowOf(leave).peekNextStartedActivityForResult() != null);
        assertEquals("10001", server.last("getVacationTypeByUserId").param("userId"));
        ShadowActivity.IntentForResult types = shadowOf(leave).getNextStartedActivityForResult();
        LeaveTypeActivity choose = Robolectric.buildActivity(LeaveTypeActivity.class, types.intent).setup().visible().get();
        View typeList = choose.getWindow().getDecorView();
        waitFor(() -> shows(typeList, "年假") && shows(typeList, "病假"));
        tapRow(typeList, "病假"); // whole days
        // Handing the picker's result back is what writes the chosen type into type_tv.
        shadowOf(leave).receiveResult(types.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("病假", ((TextView) leave.findViewById(R.id.type_tv)).getText().toString());

        TextView start = leave.findViewById(R.id.start_time_tv), end = leave.findViewById(R.id.end_time_tv);
        // Turns the day wheel to 10 for the start; the field updates once the picker closes, hence
        // the wait on its text.
        pick(start, 10);
        waitFor(() -> start.getText().toString().endsWith("-10"));
        pick(end, 12);
        waitFor(() -> end.getText().toString().endsWith("-12"));
        // the 10th to the 12th: three days, as the stand-in works them out from the dates sent
        TextView days = leave.findViewById(R.id.duration_tv);
        // The duration is filled in only after calculateLeaveDay answers, so it is polled; 10 to
        // 12 inclusive gives 12 - 10 + 1 = 3.
        waitFor(() -> "3".equals(days.getText().toString()));
        // The request sends the end date exactly as the field shows it.
        assertEquals(end.getText().toString(), server.last("calculateLeaveDay").param("leaveEndTimeStr"));

        ((EditText) leave.findViewById(R.id.reason_et)).setText("感冒发烧");
        click(leave.findViewById(R.id.submit_btn));
        waitFor(leave::isFinishing);
        // The leave submission is a JSON body, parsed to check individual fields.
        JSONObject sent = new JSONObject(server.last("leave/submit.json").bodyText());
        // VC3 is the id the chosen 病假 type carries in the server's type list, so the choice made
        // in the picker reaches the request.
        assertEquals("VC3", sent.getString("vacationConfigId"));
        assertEquals(start.getText().toString(), sent.getString("leaveStartTimeStr"));
        assertEquals("感冒发烧", sent.getString("leaveReason"));
    }

    @Test
    public void aMeetingRoomIsBookedForATimeAndTheBookingWaitsForApproval() throws Exception {
        OaApplyActivity form = ScreenRoutes.open("/order/apply/activity/oa_apply", OaApplyActivity.class,
                "extra_menu_name", "会议室预约", "extra_menu_callurl", "LIMIT_RES_MEETINGROOM");
        View root = form.getWindow().getDecorView();
        waitFor(() -> shows(root, "会议主题"));
        // The booking form is loaded by its resource code rather than by a template code.
        assertEquals("LIMIT_RES_MEETINGROOM", server.last("getResInstApplyPageInfo.json").param("resCode"));

        // the room, from the community's meeting rooms
        click(hinted(root, "请选择会议室"));
        // Tapping the room field starts the room list for a result; its intent is taken here to
        // build that list.
        ShadowActivity.IntentForResult pickRoom = shadowOf(form).getNextStartedActivityForResult();
        ResourceListActivity rooms = Robolectric.buildActivity(ResourceListActivity.class, pickRoom.intent).setup().visible().get();
        waitFor(() -> shows(rooms.getWindow().getDecorView(), "一号会议室"));
        assertEquals("MEETING_ROOM", server.last("limitResApplyApi/getResInstList.json").param("resCode"));
        // The rooms are listed for the community C01 stored by the session, not for the user's own
        // organ O01.
        assertEquals("C01", server.last("limitResApplyApi/getResInstList.json").param("organId"));
        tapRow(rooms.getWindow().getDecorView(), "一号会议室");
        // Only after the result comes back does the form show the chosen room.
        shadowOf(form).receiveResult(pickRoom.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        assertTrue(shows(root, "一号会议室"));

        // an hour from 09:00 of the first day offered
        click(hinted(root, "请选择使用时间"));
        // The time field likewise starts its own list for a result.
        ShadowActivity.IntentForResult pickTime = shadowOf(form).getNextStartedActivityForResult();
        ResourceTimeListActivity times = Robolectric.buildActivity(ResourceTimeListActivity.class, pickTime.intent).setup().visible().get();
        View slots = times.getWindow().getDecorView();
        waitFor(() -> shows(slots, "09:00"));
        // After hours2 is tapped the list still offers 10:00 as a start, so every start of the day
        // is offered for that length, not one slot per day.
        click(times.findViewById(R.id.hours2));
        assertTrue(shows(slots, "10:00")); // every start a day offers for the length (not one slot a day listed)
        tapRow(slots, "09:00");
        click(times.findViewById(R.id.submit));
        // The chosen time reaches the form only through this result.
        shadowOf(form).receiveResult(pickTime.intent, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        assertTrue(shows(root, "09:00"));

        ((EditText) hinted(root, "请填写会议主题")).setText("季度总结会");
        ((EditText) hinted(root, "请填写参会人数")).setText("10");
        // The submit needs the room, the time, the subject and the number of people filled in
        // first.
        click(form.findViewById(R.id.submit));
        waitFor(form::isFinishing);
        String sent = server.last("saveResInstApply.json").bodyText();
        // The sent booking holds the subject, the room and 10:00, the end of the hour that starts
        // at 09:00.
        assertTrue(sent.contains("季度总结会") && sent.contains("一号会议室") && sent.contains("10:00"));

        // callUrl 0 opens my own applications, whose first tab holds the ones waiting for
        // approval.
        View waiting = page(ScreenRoutes.open("/order/apply/activity/apply_history", ApplyHistoryActivity.class,
                "extra_menu_name", "我的申请", "extra_menu_callurl", "0"), 0);
        waitFor(() -> shows(waiting, "会议室预约") && shows(rowOf(waiting, "会议室预约"), "审批中"));
        tapRow(waiting, "会议室预约");
        // The row's activity is the context of the page view, and it started the meeting detail
        // for a result.
        View booking = Robolectric.buildActivity(ApplyMeetingDetailActivity.class, shadowOf((Activity) waiting.getContext())
                .getNextStartedActivityForResult().intent).setup().visible().get().getWindow().getDecorView();
        waitFor(() -> shows(booking, "季度总结会") && shows(booking, "一号会议室") && shows(booking, "10:00"));
        // its files, once answered, are its own: none
        waitFor(() -> server.last("selectMultiFiles.json") != null && !ShadowDialog.getLatestDialog().isShowing());
        // The attachment shown on the other booking's detail must not appear on this one.
        assertFalse(shows(booking, "会议议程.pdf"));

        // the booked hour is full when the room's times are offered again
        ResourceTimeListActivity again = Robolectric.buildActivity(ResourceTimeListActivity.class,
                new Intent().putExtra("extra_data2", "1")).setup().visible().get();
        View booked = again.getWindow().getDecorView();
        waitFor(() -> shows(booked, "09:30"));
        // The hour booked from 09:00 to 10:00 covers both the 09:00 and the 09:30 rows, and each
        // shows its full marker.
        assertTrue(rowOf(booked, "09:00").findViewById(R.id.full).isShown() && rowOf(booked, "09:30").findViewById(R.id.full).isShown());
    }

    @Test
    public void aMeetingBookingIsRejectedFromItsDetail() throws Exception {
        // callUrl 1 opens the list of applications waiting for my approval.
        ApplyHistoryActivity history = ScreenRoutes.open("/order/apply/activity/apply_history", ApplyHistoryActivity.class,
                "extra_menu_name", "待我审批", "extra_menu_callurl", "1");
        View pending = page(history, 0);
        waitFor(() -> shows(pending, "会议室预约"));
        tapRow(pending, "会议室预约");
        ShadowActivity.IntentForResult opened = shadowOf(history).getNextStartedActivityForResult();
        ApplyMeetingDetailActivity meeting = Robolectric.buildActivity(ApplyMeetingDetailActivity.class, opened.intent).setup().visible().get();
        View root = meeting.getWindow().getDecorView();
        waitFor(() -> shows(root, "一号会议室") && shows(root, "项目周例会") && shows(root, "会议议程.pdf"));
        // The detail is fetched by the service flow id of the tapped row.
        assertEquals("6", server.last("queryAppDivsApproBaseInfo.json").param("serviceFlowId"));

        // 流程信息: its track
        click(meeting.findViewById(R.id.RButton));
        ApplyTrackDetailActivity track = Robolectric.buildActivity(ApplyTrackDetailActivity.class,
                shadowOf(meeting).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(track.getWindow().getDecorView(), "提交申请 提交") && shows(track.getWindow().getDecorView(), "李四"));

        // The reject button starts the reason screen for a result, and the reason is sent from
        // that screen.
        click(meeting.findViewById(R.id.no_pass_btn));
        ShadowActivity.IntentForResult reject = shadowOf(meeting).getNextStartedActivityForResult();
        HandlePassActivity reason = Robolectric.buildActivity(HandlePassActivity.class, reject.intent).setup().visible().get();
        ((EditText) hinted(reason.getWindow().getDecorView(), "请输入不通过的理由")).setText("时间冲突");
        click(reason.findViewById(R.id.submit_btn));
        waitFor(reason::isFinishing);
        assertTrue(server.last("submitOrder.json").bodyText().contains("时间冲突"));
        // The reason screen's result, handed back, makes the meeting detail finish as well.
        shadowOf(meeting).receiveResult(reject.intent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        assertTrue(meeting.isFinishing());
        // The result is handed to the history with RESULT_OK set explicitly; this return makes the
        // pending tab drop the rejected booking.
        shadowOf(history).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(meeting).getResultIntent());
        waitFor(() -> !shows(pending, "会议室预约"));
        // refreshData on tab 1 reloads the done list, which then shows the booking as rejected.
        tab(history, 1).refreshData();
        View done = tab(history, 1).getView();
        waitFor(() -> shows(done, "会议室预约") && shows(done, "已驳回"));
        // the filter window's 已通过 leaves the rejected booking out
        ScreenCondition type = new ScreenCondition("", "全部"), passed = new ScreenCondition("2", "已通过");
        type.code = "templateCode";
        passed.code = "status";
        tab(history, 1).refreshData(type, passed);
        // The filtered request carries status 2, and the rejected booking drops out of the done
        // list.
        waitFor(() -> "2".equals(server.last("getPendingOrderList.json").param("status")) && !shows(done, "会议室预约"));
    }

    @Test
    public void aClaimedApplicationIsApprovedAndMovesToTheApprovedTab() throws Exception {
        ApplyHistoryActivity history = ScreenRoutes.open("/order/apply/activity/apply_history", ApplyHistoryActivity.class,
                "extra_menu_name", "待我审批", "extra_menu_callurl", "1");
        View pending = page(history, 0);
        // The pending list is waited on only after the screening conditions have been requested.
        waitFor(() -> server.last("workflow/getScreeningConditions.json") != null);
        // the overtime of 李四 waits for one of its approvers to claim it
        waitFor(() -> shows(pending, "加班") && shows(pending, "李四"));
        tapRow(pending, "加班");
        ShadowActivity.IntentForResult opened = shadowOf(history).getNextStartedActivityForResult();
        OaApplyDetailActivity detail = Robolectric.buildActivity(OaApplyDetailActivity.class, opened.intent).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> shows(root, "周末值班") && shows(root, "审批结果"));
        // An application nobody has claimed yet offers 认领 on its submit button.
        assertEquals("认领", ((TextView) detail.findViewById(R.id.submit)).getText().toString());
        click(detail.findViewById(R.id.submit));
        // After the claim the same button turns into 提交, and the claim request names service order
        // 3.
        waitFor(() -> "提交".equals(((TextView) detail.findViewById(R.id.submit)).getText().toString()));
        assertEquals("3", server.last("claimTask.json").param("serviceOrderId"));
        waitFor(() -> shows(root, "审批结果"));

        // the overtime's punch records
        click(detail.findViewById(R.id.RButton));
        OvertimePunchHisActivity punches = Robolectric.buildActivity(OvertimePunchHisActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(punches.getWindow().getDecorView(), "2026-12-13 22:10")
                && shows(punches.getWindow().getDecorView(), "加班结束打卡"));

        ((EditText) hinted(root, "请填写审批意见")).setText("同意加班");
        Thread.sleep(600); // the double-tap guard reads the wall clock: a tap well after the claim's
        click(detail.findViewById(R.id.submit));
        waitFor(detail::isFinishing);
        // Approving sends the result attribute with value ok.
        assertTrue(server.last("submitOrder.json").bodyText().contains("\"attrValue\":\"ok\""));
        shadowOf(history).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // Once the history gets the detail's result, the approved application leaves the pending
        // tab.
        waitFor(() -> !shows(pending, "加班"));
        // the approved tab, pulled down, holds it
        tab(history, 1).refreshData();
        View done = tab(history, 1).getView();
        waitFor(() -> shows(done, "加班") && shows(done, "已通过"));
        // the opinion stays in its track
        tapRow(done, "加班");
        // Opening the done row again shows the approval opinion entered above in its track.
        View track = detailOf(done);
        waitFor(() -> shows(track, "同意加班"));
    }

    @Test
    public void myApplicationIsWithdrawnFromItsDetail() throws Exception {
        ApplyHistoryActivity mine = ScreenRoutes.open("/order/apply/activity/apply_history", ApplyHistoryActivity.class,
                "extra_menu_name", "我的申请", "extra_menu_callurl", "0");
        View waiting = page(mine, 0);
        waitFor(() -> shows(waiting, "请假"));
        tapRow(waiting, "请假");
        ShadowActivity.IntentForResult opened = shadowOf(mine).getNextStartedActivityForResult();
        OaApplyDetailActivity detail = Robolectric.buildActivity(OaApplyDetailActivity.class, opened.intent).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        // the form and its track
        waitFor(() -> shows(root, "年假2天") && shows(root, "提交申请 提交"));
        // For the applicant's own waiting application the submit button offers withdrawal.
        assertEquals("撤回", ((TextView) detail.findViewById(R.id.submit)).getText().toString());
        click(detail.findViewById(R.id.submit));
        // Withdrawal asks for confirmation first; the test confirms in the latest dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "是否撤回该申请？"));
        click(find(confirm.getWindow().getDecorView(), "确定"));
        waitFor(detail::isFinishing);
        // The withdrawal goes out as an update of the process instance with action -1.
        assertEquals("-1", server.last("updateProcessInstance.json").param("action"));
        shadowOf(mine).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> !shows(waiting, "请假"));
        tab(mine, 1).refreshData();
        View done = tab(mine, 1).getView();
        // After the refresh the withdrawn leave is listed in the done tab as 已撤回.
        waitFor(() -> shows(done, "请假") && shows(done, "已撤回"));
    }

    @Test
    public void anApplicationRecordOpensItsDetail() throws Exception {
        MyApplyRecordActivity records = ScreenRoutes.open("/order/warehouse/activity/my_apply_record", MyApplyRecordActivity.class);
        ViewPager pager = records.findViewById(R.id.view_pager);
        // The waiting page's view is reached through the pager adapter's first item.
        View waiting = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitFor(() -> shows(waiting, "物料申领"));
        tapRow(waiting, "物料申领");
        Intent opened = shadowOf(records).getNextStartedActivityForResult().intent;
        OaApplyDetailActivity detail = Robolectric.buildActivity(OaApplyDetailActivity.class, opened).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> shows(root, "更换楼道灯"));
        // The record's detail is fetched by its service order id, 4.
        assertEquals("4", server.last("getOrderDetailByServiceOrderId.json").param("serviceOrderId"));
        // the applicant's own record: no approval fields, and it can be withdrawn
        assertFalse(shows(root, "审批结果"));
        assertEquals("撤回", ((TextView) detail.findViewById(R.id.submit)).getText().toString());
    }

    /** The application detail (its form and track) that the list under root opened last. */
    private static View detailOf(View root) {
        // The activity is taken from the root view's context, and the last intent it started for a
        // result is the detail it opened.
        Intent opened = shadowOf((Activity) root.getContext()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OaApplyDetailActivity.class, opened).setup().visible().get().getWindow().getDecorView();
    }

    /** The tab of the application history's pager (0: waiting, 1: done). */
    private static ApplyHistoryFragment tab(FragmentActivity history, int i) throws InterruptedException {
        // Returns null while the content fragment or its child tab does not exist yet, so waitFor
        // keeps polling until tab i has been created.
        return waitFor(() -> {
            Fragment parent = history.getSupportFragmentManager().findFragmentById(R.id.content_fl);
            if (parent == null || parent.getChildFragmentManager().getFragments().size() <= i) {
                return null;
            }
            // The child fragments are assumed to be in pager order, 0 for waiting and 1 for done.
            return (ApplyHistoryFragment) parent.getChildFragmentManager().getFragments().get(i);
        });
    }

    private static View page(FragmentActivity history, int i) throws InterruptedException {
        // The tab's root view, searched by the tests for rows and text.
        return tab(history, i).getView();
    }

    /** The writable field of a template form that shows the hint. */
    private static TextView hinted(View root, String hint) {
        // Only shown TextViews match, and their hint must equal the text exactly; the search is
        // depth first and returns the first match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getHint() != null
                && hint.equals(((TextView) root).getHint().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = hinted(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the date picker of the field, turns the day wheel to day (0: as offered) and confirms. */
    private static void pick(TextView field, int day) {
        // The click opens the picker dialog, which is taken as the latest dialog shown.
        click(field);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (day > 0) {
            // The wheels are collected breadth first in layout order, and the third one is the day
            // wheel; setValue sets the day directly.
            wheels(picker)[2].setValue(day);
        }
        // Confirming closes the picker and writes the date into the field.
        click(find(picker, "确定"));
    }

    /**
     * Breadth-first walk over the view tree; a NumberPicker's own children are not searched, so
     * nested wheels are never counted twice.
     */
    private static NumberPicker[] wheels(View root) {
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof NumberPicker) {
                found.add((NumberPicker) v);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return found.toArray(new NumberPicker[0]);
    }

    /** The list row (or grid cell) under root that shows the text, or null. */
    private static View rowOf(View root, String text) {
        // From the view showing the text, climbs the parents to the child that sits directly in an
        // AdapterView or RecyclerView, which is the row; null if the text is not found or sits in
        // no list.
        TextView shown = find(root, text);
        for (View v = shown; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView) {
                return v;
            }
        }
        return null;
    }

    /** Taps the row showing the text, as a finger on a list or grid does. */
    private static void tapRow(View root, String text) {
        View row = rowOf(root, text);
        // An AdapterView reports taps to its item click listener only through performItemClick
        // with the row's position and id; a plain performClick would not reach it.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            // A RecyclerView row handles the tap with its own click listener.
            row.performClick();
        }
        // Runs the work the tap posted to the main looper, so the started screen or changed view
        // is in place before the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
