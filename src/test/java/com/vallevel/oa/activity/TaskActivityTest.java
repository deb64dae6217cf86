/*
 * Runs the staff task list, both in TaskActivity and as TaskFragment in a bare host, against the
 * ServerRule stub. The stub's state carries over between the steps of one test: a grab changes the
 * open list, a sign-in changes what a to-do opens, and a shift or a process record changes the
 * reopened detail. Preferences receive the user id, name and token before each test. The helpers
 * tap rows past any list header, find the grab request among all recorded ones, and open the
 * detail of the single order a chosen tab shows.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.rows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The staff's online repairs: grab an open one (not beyond the to-do limit), sign in to it,
 * finish it with its charge, ask a staff member of the order's project for help, and see the owner's rating of a
 * finished one.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void start() throws Exception {
        // Saved before any activity is built, so the requests made during setup already see this
        // user and token.
        android.content.Context c = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.saveString(c, "userId", "10001");
        SharedPreferenceUtils.saveString(c, "userName", "张三");
        SharedPreferenceUtils.saveString(c, "token", "T1");
    }

    /**
     * Adding the header count makes row 0 the first data row. performItemClick with a null view
     * still reaches the item click listener with that position and id.
     */
    private static void tap(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, position);
    }

    /**
     * Every recorded request is searched, not just the last, because later list reloads also go to
     * /submit.app and would hide the grab.
     */
    private StubServer.Req grabbed() {
        for (StubServer.Req r : server.requests()) {
            if ("staffDoFight".equals(r.param("op"))) {
                return r;
            }
        }
        throw new AssertionError("no grab sent");
    }

    @Test
    public void grabSignInAndFinish() throws Exception {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.task_todo_list);
        // Two open orders at first; the one grabbed shows 卫生间漏水.
        waitFor(() -> rows(list) == 2);
        assertEquals("https", server.last("/submit.app").scheme); // it carries the token and the staff id
        waitFor(() -> ServerRule.shows(list, "卫生间漏水")); // the rows have room on screen
        tap(list, 0);
        // The grab needs a confirmation; the positive button is pressed, and the request it leads
        // to carries op staffDoFight.
        ServerRule.press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "抢单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("XP1", grabbed().param("problemId"));
        // two to-dos now: the limit
        waitFor(() -> rows(list) == 1);
        // With two to-dos the limit is reached, so tapping the one remaining open order ends in
        // the limit toast.
        tap(list, 0);
        assertEquals("当前待办单数太多，不能抢单成功！", ShadowToast.getTextOfLatestToast());

        ((android.view.View) ServerRule.find(tasks.getWindow().getDecorView(), "待办").getParent()).performClick(); // the tab its label names
        waitFor(() -> rows(list) == 2);
        tap(list, 0);
        Intent checkIn = shadowOf(tasks).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
        assertEquals("XP1", checkIn.getStringExtra("todoOrderNum"));
        Activity sign = Robolectric.buildActivity(CheckInActivity.class, checkIn).setup().get();
        sign.findViewById(R.id.bt_check).performClick();
        waitFor(sign::isFinishing);
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());

        tasks.findViewById(R.id.detail_totask_layout).performClick(); // signed in: the to-do opens its detail with its actions
        waitFor(() -> rows(list) == 2);
        tap(list, 0);
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskDetailOwner.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TaskDetailOwner.class, opened).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Odetail_btn_layout).getVisibility());
        detail.findViewById(R.id.Odetail_btn_over).performClick();
        AlertDialog over = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first press with an empty price is refused by toast, and the same dialog then takes
        // the filled price on the second press.
        ServerRule.press(over, DialogInterface.BUTTON_POSITIVE);
        assertEquals("价格为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) over.findViewById(R.id.pricesum)).setText("50");
        ((EditText) over.findViewById(R.id.performance)).setText("更换水管");
        ServerRule.press(over, DialogInterface.BUTTON_POSITIVE);
        waitFor(detail::isFinishing);
        // The finish goes out as op staffDoFinish with the typed price as payTotal.
        StubServer.Req done = server.last("/submit.app");
        assertEquals("staffDoFinish", done.param("op"));
        assertEquals("50", done.param("payTotal"));
    }

    @Test
    public void theHostedListIsAskedOverHttps() throws Exception {
        // A plain FragmentActivity hosts TaskFragment so the fragment's own loading is checked
        // without TaskActivity. commitNow attaches it at once, so getView is ready on the next
        // line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment tasks = new TaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        ListView list = tasks.getView().findViewById(R.id.task_todo_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("https", server.last("/submit.app").scheme);
    }

    @Test
    public void aLateAnswerForTheFormerTabStaysOutOfTheNewOne() throws Exception {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.task_todo_list);
        tasks.findViewById(R.id.detail_totask_layout).performClick();
        tasks.findViewById(R.id.detail_ovtask_layout).performClick(); // before the to-do list has come
        // The wait also needs every shown dialog closed, so all loads are over before the single
        // finished row is counted. An answer that arrives late for the to-do tab must not add its
        // two rows.
        waitFor(() -> ServerRule.shows(list, "阳台灯更换") && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(1, rows(list));
    }

    /** The detail of the one order the task list's tab shows (the list holds two before the tab is chosen). */
    private Activity detailOfTheTab(int tab) throws Exception {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.task_todo_list);
        waitFor(() -> rows(list) == 2);
        // The tab narrows the two-row list to one row, and the detail is built from the Intent
        // that tapping that row starts.
        tasks.findViewById(tab).performClick();
        waitFor(() -> rows(list) == 1);
        tap(list, 0);
        return Robolectric.buildActivity(TaskDetailOwner.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
    }

    @Test
    public void helpIsAskedOfAStaffMemberOfTheProject() throws Exception {
        Activity detail = detailOfTheTab(R.id.detail_totask_layout);
        detail.findViewById(R.id.Odetail_btn_assign).performClick();
        // The latest AlertDialog can be one without a list, so polling goes on until one with a
        // list view appears, and waitFor returns it.
        AlertDialog pick = waitFor(() -> { // the list of names to pick from
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && shown.getListView() != null ? shown : null;
        });
        ListView names = pick.getListView();
        assertEquals(3, names.getAdapter().getCount()); // the staff of the order's project
        assertEquals("赵六", names.getAdapter().getItem(1).toString());
        // Item 1 is 赵六, whose id 10004 must come back as dealUserId.
        shadowOf(pick).clickOnItem(1);
        ServerRule.press(pick, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "协助成功！".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Req help = server.last("/submit.app");
        assertEquals("wantHelp", help.param("op"));
        assertEquals("10004", help.param("dealUserId"));
    }

    @Test
    public void anOrderTurnedToWarrantyKeepsNoActions() throws Exception {
        Activity detail = detailOfTheTab(R.id.detail_totask_layout);
        detail.findViewById(R.id.Odetail_btn_shift).performClick(); // 转交: 报修转保修
        waitFor(detail::isFinishing);
        // A second detailOfTheTab builds a fresh TaskActivity over the same stub, so the reopened
        // order shows the shift's result: its action bar is gone.
        assertEquals(View.GONE, detailOfTheTab(R.id.detail_totask_layout).findViewById(R.id.Odetail_btn_layout).getVisibility());
    }

    @Test
    public void aProcessRecordShowsOnTheReopenedOrder() throws Exception {
        Activity detail = detailOfTheTab(R.id.detail_totask_layout);
        detail.findViewById(R.id.Odetail_btn_process_record).performClick();
        AlertDialog write = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(write).getView()).setText("已更换插座");
        ServerRule.press(write, DialogInterface.BUTTON_POSITIVE);
        waitFor(detail::isFinishing);
        assertEquals("https", server.last("/submit.app").scheme);
        // The record just written must appear in the process view of the same order opened again.
        assertEquals(true, ServerRule.shows(detailOfTheTab(R.id.detail_totask_layout).findViewById(R.id.process), "已更换插座"));
    }

    @Test
    public void aPriceOfALonePointOrATransferToNobodyLeavesTheOrderOpen() throws Exception {
        Activity detail = detailOfTheTab(R.id.detail_totask_layout);
        detail.findViewById(R.id.Odetail_btn_over).performClick();
        AlertDialog over = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) over.findViewById(R.id.pricesum)).setText(".");
        ServerRule.press(over, DialogInterface.BUTTON_POSITIVE);
        assertEquals("价格要大于0!", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.Odetail_btn_transto).performClick(); // the list names no colleague
        assertEquals(over, ShadowAlertDialog.getLatestAlertDialog()); // no empty chooser to confirm
        // Neither refused action finishes the detail, so the order stays open.
        assertEquals(false, detail.isFinishing());
    }

    @Test
    public void finishedOrderShowsTheOwnersRating() throws Exception {
        Activity detail = detailOfTheTab(R.id.detail_ovtask_layout);
        detail.findViewById(R.id.comment).performClick();
        Activity rating = Robolectric.buildActivity(RatingBarActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RatingBar speed = rating.findViewById(R.id.speed_ratingBar);
        // The rating screen loads asynchronously; a speed of 4 marks that the answer has been
        // bound.
        waitFor(() -> speed.getRating() == 4f);
        assertEquals(5f, ((RatingBar) rating.findViewById(R.id.attitude_ratingBar)).getRating(), 0f);
        assertEquals("师傅很专业", ((android.widget.TextView) rating.findViewById(R.id.message)).getText().toString());
        // Only viewing the owner's rating must not post a message.
        assertNull(server.last("/leaveMessage.json"));
    }
}
