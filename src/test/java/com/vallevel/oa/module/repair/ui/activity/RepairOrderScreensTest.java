/*
 * Robolectric tests that drive the repair order screens the way a user would, then check their
 * toasts, their view texts, the requests recorded by the server rule and the order record that the
 * server holds afterwards. Most tests build a screen through open() with a RepairOrder in extra
 * "data", often fetched first through serverOrder(). They then tap through tap() and re-read
 * server state through orderField() or get(). Robolectric does not pass results between
 * activities, so each follow-on screen is built from the captured Intent and its result is handed
 * back with receiveResult. RecyclerViews are measured and laid out before their view holders are
 * read.
 */
package com.vallevel.oa.module.repair.ui.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Repair orders on the ucsmanager backend: each screen opened as the order lists open it,
 * with the order in extra "data", against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The user name set on the Session singleton is the signed-in user the screens act as;
     * collaboratorsShareTheHours relies on it being left out of the collaborator candidates.
     */
    @Before
    public void setUp() throws Exception {
        com.vallevel.oa.Session.getInstance().setUserName("张三");
    }

    /** A tap as the user gives it: ButterKnife's debounce from the last tap has run out. */
    static void tap(android.view.View view) {
        // Draining the main looper first runs any work posted by earlier steps, such as applied
        // server answers, before the click is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Gson fills only the fields present in the JSON, so order("{\"id\":\"1005\"}") yields an
     * order with just its id and every other field left at its default.
     */
    static RepairOrder order(String json) {
        return new Gson().fromJson(json, RepairOrder.class);
    }

    static <T extends Activity> T open(Class<T> screen, RepairOrder order) {
        // The order goes in as a Serializable extra; other screens read it back with
        // getSerializableExtra, and the same cast appears later in this class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", order);
        // setup() runs the creation lifecycle, and visible() attaches the window so views can be
        // clicked and measured.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The order as the lists hand it on: the server's record. */
    private RepairOrder serverOrder(String id) throws Exception {
        // The response's "data" object is turned back into a JSON string and parsed again, so the
        // screen receives exactly the record the server now holds.
        return order(new com.google.gson.JsonParser().parse(get("/ucsmanager/api/v1/workorder/" + id)).getAsJsonObject().get("data").toString());
    }

    /**
     * A linear scan that returns the first matching row or -1; each adapter item is cast to
     * NRepairMaster, so the list must hold only those.
     */
    private static int rowOf(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The comparison is name.equals(staffName), so a row with a null staffName is skipped
            // rather than throwing.
            if (name.equals(((com.vallevel.oa.module.repair.data.NRepairMaster) list.getAdapter().getItem(i)).staffName)) return i;
        }
        return -1;
    }

    /**
     * The value is read fresh on every call, so it shows what the screens just wrote; the field
     * must exist in "data", or get(field) returns null and getAsString throws.
     */
    private String orderField(String id, String field) throws Exception {
        return new com.google.gson.JsonParser().parse(get("/ucsmanager/api/v1/workorder/" + id)).getAsJsonObject()
                .getAsJsonObject("data").get(field).getAsString();
    }

    /** Reads the stand-in's current answer the way the app's detail screen asks for it. */
    private String get(String path) throws Exception {
        // execute() blocks the test thread until the body arrives; string() reads the body once.
        okhttp3.Response r = OkHttpUtils.get("https://m.oa-portal.example" + path).execute();
        return r.body().string();
    }

    /** A staff member must be picked; the order is then assigned to that person. */
    @Test
    public void assignOrderToPickedStaff() throws Exception {
        HandleOrderActivity activity = open(HandleOrderActivity.class, serverOrder("1003"));
        RecyclerView list = activity.findViewById(R.id.rv_handle);
        // The staff list arrives asynchronously; until it does, there is no row to pick.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The staff query for the order's post must have gone out before any pick is possible.
        assertNotNull(server.last("/ucsmanager/api/v1/staff/post/ST21/sign/1"));

        // Submitting before any row is picked must only raise the "pick an assignee" toast.
        tap(activity.findViewById(R.id.tv_handle_sub));
        assertEquals("请选择分派人", ShadowToast.getTextOfLatestToast());

        // A RecyclerView creates its view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        tap(activity.findViewById(R.id.tv_handle_sub));
        // The assign call is asynchronous, and the screen closes only after it succeeds.
        waitFor(activity::isFinishing);
        assertEquals("分派成功", ShadowToast.getTextOfLatestToast());
        // The assignment is a PUT whose body names the picked person, and the server's record then
        // carries that person with state "2".
        StubServer.Req put = server.last("/ucsmanager/api/v1/workorder/assign/1003");
        assertEquals("PUT", put.method);
        assertTrue(put.bodyText().contains("\"personLiableName\":\"周八\""));
        assertEquals("周八", orderField("1003", "personLiableName"));
        assertEquals("2", orderField("1003", "state"));
    }

    /** The audit loads the split of hours, takes new total hours and confirms the order. */
    @Test
    public void auditConfirmsChangedHours() throws Exception {
        // Only the id is passed, so every value shown comes from the screen's own load of the
        // order.
        AuditOrderActivity activity = open(AuditOrderActivity.class, order("{\"id\":\"1005\"}"));
        TextView hours = activity.findViewById(R.id.tv_standerd_time);
        // The label shows the standard hours with the 小时 suffix once the load has been applied.
        waitFor(() -> "2.0小时".equals(hours.getText().toString()));

        tap(hours);
        // Tapping the hours starts the editor; the captured Intent carries the values the audit
        // screen hands to it.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        ChangeUnitHoursActivity change = Robolectric.buildActivity(ChangeUnitHoursActivity.class, editor).setup().get();
        EditText input = change.findViewById(R.id.et_unithours);
        // 1.5 is below the standard 2.0, so saving is refused with a toast and the field is reset
        // to the standard "2.0".
        input.setText("1.5");
        tap(change.findViewById(R.id.tv_save));
        assertEquals("输入的时间不得小于标准工时", ShadowToast.getTextOfLatestToast());
        assertEquals("2.0", input.getText().toString());
        // The field holds at most one decimal digit as it is typed, so "3.05" stays "3.0".
        input.setText("3.05");
        assertEquals("3.0", input.getText().toString());
        tap(change.findViewById(R.id.tv_save));
        assertTrue(change.isFinishing());
        // The editor's result has to be delivered by hand; afterwards the audit label shows the
        // new total.
        shadowOf(activity).receiveResult(editor, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("3.0小时", hours.getText().toString());

        tap(activity.findViewById(R.id.tv_save));
        waitFor(activity::isFinishing);
        // The audit body carries the edited total (3.0) together with the workTime share that the
        // screen sent.
        StubServer.Req saved = server.last("/ucsmanager/api/v1/workorder/oper/audit");
        assertTrue(saved.bodyText().contains("\"confirmHours\":3.0"));
        assertTrue(saved.bodyText().contains("\"workTime\":1.8"));
        // After the audit the order moves to state "6" and auditState "0".
        assertEquals("6", orderField("1005", "state"));
        assertEquals("0", orderField("1005", "auditState")); // the detail no longer offers 审核
    }

    /** Hours that are no number yet (a lone dot) are refused like hours below the standard. */
    @Test
    public void unitHoursRefuseALoneDot() {
        // The standard hours go under both "data" and the "unitHuors" key, each as 2.0.
        ChangeUnitHoursActivity change = Robolectric.buildActivity(ChangeUnitHoursActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChangeUnitHoursActivity.class).putExtra("data", 2.0).putExtra("unitHuors", 2.0)).setup().get();
        EditText input = change.findViewById(R.id.et_unithours);
        input.setText(".");
        tap(change.findViewById(R.id.tv_save));
        // A lone "." is treated like input below the standard: the field resets to "2.0" and the
        // editor stays open.
        assertEquals("2.0", input.getText().toString());
        assertTrue(!change.isFinishing());
    }

    /** A quick reply must be chosen; the chosen one is posted as the order's external reply. */
    @Test
    public void quickReplyIsPosted() throws Exception {
        // serviceTypePid selects which quick replies are loaded; three options are expected for
        // it.
        ReplyExtraOrderActivity activity = open(ReplyExtraOrderActivity.class, order("{\"id\":\"1002\",\"serviceTypePid\":\"ST1\"}"));
        android.widget.RadioGroup replies = activity.findViewById(R.id.rg_reason);
        waitFor(() -> replies.getChildCount() == 3);
        // With no reply chosen, submitting only raises the "choose a quick reply" toast.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择快捷回复内容", ShadowToast.getTextOfLatestToast());

        // Clicking the second radio button checks it, so its text becomes the posted reply.
        tap(replies.getChildAt(1));
        tap(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String posted = server.last("/ucsmanager/api/v1/staff/external/reply").bodyText();
        assertTrue(posted.contains("\"workOrderId\":\"1002\""));
        // The order's follow-up record must now contain the chosen reply's text.
        assertTrue(get("/ucsmanager/api/v1/workorder/followup/1002").contains(((TextView) replies.getChildAt(1)).getText().toString()));
    }

    /** A reply needs its description (the field starts empty); the written one is posted to the order. */
    @Test
    public void replyNeedsItsDescription() throws Exception {
        ReplyOrderActivity activity = open(ReplyOrderActivity.class, serverOrder("1002"));
        // The description field starts empty, so the first submit is refused.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请填写描述回复情况", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_reason)).setText("已联系业主，明早上门");
        tap(activity.findViewById(R.id.tv_submit));
        // The screen's call is asynchronous; waiting on the recorded request avoids depending on
        // when, or whether, the screen closes.
        waitFor(() -> server.last("/ucsmanager/api/v1/workorder/urging/1002") != null);
        assertTrue(server.last("/ucsmanager/api/v1/workorder/urging/1002").bodyText().contains("已联系业主，明早上门"));
    }

    /** A transfer needs a reason; the order goes to the master picked among its posts' staff. */
    @Test
    public void transferToPickedMaster() throws Exception {
        String order1002 = get("/ucsmanager/api/v1/workorder/1002");
        TransferOrderActivity activity = open(TransferOrderActivity.class,
                order(new com.google.gson.JsonParser().parse(order1002).getAsJsonObject().get("data").toString()));
        // The class label joins the class name and the sub-class name with one space.
        assertEquals("水电维修 电路故障", ((TextView) activity.findViewById(R.id.tv_class)).getText().toString());
        // With no reason picked yet, submitting only raises the "choose a transfer reason" toast.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择转发原因", ShadowToast.getTextOfLatestToast());

        // The reason row opens a list dialog; picking its first item fills the reason label.
        tap(activity.findViewById(R.id.ll_reason));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("非本岗位职责", ((TextView) activity.findViewById(R.id.tv_reason)).getText().toString());

        tap(activity.findViewById(R.id.ll_master));
        // The chooser starts only after the staff lookup for the order's posts; the request body
        // names the single post P01.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(server.last("/soi/api/v1/opperson/find/staff/name").bodyText().contains("\"postList\":[\"P01\"]"));
        ChooseMasterActivity choose = Robolectric.buildActivity(ChooseMasterActivity.class, chooser).setup().get();
        android.widget.ListView masters = choose.findViewById(R.id.sblv_data_choos_emaster);
        // This keeps the last matching row; if none matches, pos stays -1 and the click that
        // follows selects nothing valid.
        int pos = -1;
        for (int i = 0; i < masters.getAdapter().getCount(); i++) {
            if (((com.vallevel.oa.module.repair.data.NRepairMaster) masters.getAdapter().getItem(i)).staffName.equals("赵六")) pos = i;
        }
        masters.performItemClick(null, pos, pos);
        // The chooser's result is forwarded by hand; the master label then shows the picked name.
        shadowOf(activity).receiveResult(chooser, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("赵六", ((TextView) activity.findViewById(R.id.tv_master)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_reason)).setText("电路需专业电工");
        tap(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        // The transfer body carries the picked reason's id, and the server's record then names the
        // new liable person and holds the typed reason in its follow-up.
        assertTrue(server.last("/ucsmanager/api/v1/workorder/transfer/1002").bodyText().contains("\"forwardId\":\"RS1\""));
        assertEquals("赵六", orderField("1002", "personLiableName"));
        assertTrue(get("/ucsmanager/api/v1/workorder/followup/1002").contains("电路需专业电工"));
    }

    /** Once a search narrows the staff, each letter of the side bar still leads to its own group. */
    @Test
    public void searchKeepsTheSideBarLetters() throws Exception {
        // The staff for two posts are fetched here and passed to the chooser as a JSON string, in
        // the shape its "data" extra expects.
        String staff = new com.google.gson.JsonParser().parse(OkHttpUtils.post("https://m.oa-portal.example/soi/api/v1/opperson/find/staff/name")
                .postJson("{\"projectId\":\"PRJ01\",\"postList\":[\"P01\",\"P03\"]}").execute().body().string()).getAsJsonObject().get("data").toString();
        ChooseMasterActivity choose = Robolectric.buildActivity(ChooseMasterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseMasterActivity.class).putExtra("data", staff)).setup().get();
        ((EditText) choose.findViewById(R.id.et_key_word_choose_master)).setText("赵");
        assertLettersLeadToGroups(choose.findViewById(R.id.sblv_data_choos_emaster));

        // AddCollaboratorActivity loads its own staff list for order 1010; the wait below requires
        // a member of group S before any filtering.
        AddCollaboratorActivity add = open(AddCollaboratorActivity.class, serverOrder("1010"));
        android.widget.ListView list = add.findViewById(R.id.sblv_data);
        waitFor(() -> list.getAdapter() != null && rowOf(list, "孙七") >= 0);
        ((EditText) add.findViewById(R.id.et_keyword)).setText("赵");
        assertLettersLeadToGroups(list);
    }

    /** What the side bar does with a letter: the row it scrolls to is that letter's header. */
    private static void assertLettersLeadToGroups(android.widget.ListView list) {
        // The adapter must implement SectionIndexer, or this cast throws.
        android.widget.SectionIndexer bar = (android.widget.SectionIndexer) list.getAdapter();
        assertEquals(-1, rowOf(list, "孙七")); // the search for 赵 left group S out
        // For each section, the row at getPositionForSection must be a header whose staffName
        // equals that section's letter; so after filtering, every letter still maps to its own
        // header row, not to another group's rows.
        for (int i = 0; i < bar.getSections().length; i++) {
            assertEquals(bar.getSections()[i], ((com.vallevel.oa.module.repair.data.NRepairMaster) list.getAdapter().getItem(bar.getPositionForSection(i))).staffName);
        }
    }

    /** A class that needs the customer's signature refuses without it; with another sub-class the order completes. */
    @Test
    public void finishNeedsSignatureWhereTheClassAsks() throws Exception {
        // Order 1002's class needs a signature, so the label first reads 必填 (required).
        FinishRepairOrderActivity activity = open(FinishRepairOrderActivity.class, order(new com.google.gson.JsonParser()
                .parse(get("/ucsmanager/api/v1/workorder/1002")).getAsJsonObject().get("data").toString()));
        TextView signLabel = activity.findViewById(R.id.tv_sign_label);
        waitFor(() -> "客户签字（必填）".equals(signLabel.getText().toString()));
        // the first class's audit rule must be in before the class changes (its answer would otherwise land last)
        waitFor(() -> server.last("/ucsmanager/api/v1/staff/collaborative/audit/ST12") != null);
        // The sleep gives the pending audit-rule answer time to reach the main looper, and idle()
        // applies it before the tap.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // No signature has been given, so submitting raises the "please sign" toast.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请签字确认", ShadowToast.getTextOfLatestToast());

        // The class row starts the picker on the order's current class id, ST1.
        tap(activity.findViewById(R.id.ll_class));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("ST1", picker.getStringExtra("id"));
        // The picked sub-class is handed back directly; ST11 does not need a signature, so the
        // label turns to 选填 (optional).
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("subClass",
                new Gson().fromJson("{\"id\":\"ST11\",\"serviceTypeName\":\"水管漏水\",\"unitHours\":1}", com.vallevel.oa.module.repair.data.RepairClass.class)));
        waitFor(() -> "客户签字（选填）".equals(signLabel.getText().toString()));
        EditText remark = activity.findViewById(R.id.et_remark);
        assertEquals("", remark.getText().toString()); // empty, with its hint: nothing but what the user writes is sent
        remark.setText("已更换水管接头");
        tap(activity.findViewById(R.id.tv_submit));
        // (an order-finished event from an earlier test's screen may close it first: wait for the call itself)
        waitFor(() -> server.last("/ucsmanager/api/v1/staff/complete") != null && activity.isFinishing());
        // The complete call carries the new sub-class id, and the record then shows state "6", the
        // typed remark and the new sub-class name.
        assertTrue(server.last("/ucsmanager/api/v1/staff/complete").bodyText().contains("\"afterServiceTypeId\":\"ST11\""));
        assertEquals("6", orderField("1002", "state"));
        assertEquals("已更换水管接头", orderField("1002", "completeRemark"));
        assertEquals("水管漏水", orderField("1002", "serviceTypeName"));
    }

    /** A class that needs completion photos refuses to finish without one. */
    @Test
    public void finishNeedsPhotosWhereTheClassAsks() throws Exception {
        // The server's ST11 service type is changed to require photos before order 1001, which
        // uses it, is opened.
        server.update("serviceTypes", "id", "ST11", "submitPic", "1");
        FinishRepairOrderActivity activity = open(FinishRepairOrderActivity.class, serverOrder("1001"));
        TextView picLabel = activity.findViewById(R.id.tv_pic_tip);
        waitFor(() -> "照片上传（必填）".equals(picLabel.getText().toString()));
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请上传完成图片", ShadowToast.getTextOfLatestToast());
        // await waits up to 1000 ms for a complete request; null shows that the refused submit
        // sent none.
        assertEquals(null, server.await("/ucsmanager/api/v1/staff/complete", 1000));
        assertTrue(!activity.isFinishing());
    }

    /** A fast order (offered 完成 while unassigned) completes without signature or photos and shows so in its progress. */
    @Test
    public void fastOrderCompletes() throws Exception {
        // With "signed" set, the screen hides the picture row and the collaborator row.
        FinishRepairOrderActivity activity = Robolectric.buildActivity(FinishRepairOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FinishRepairOrderActivity.class).putExtra("data", serverOrder("1009")).putExtra("signed", true)).setup().visible().get(); // as the lists open it
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_picture).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_collaborator).getVisibility()); // no 协作人 row: the class check is skipped
        ((EditText) activity.findViewById(R.id.et_remark)).setText("更换灯泡后恢复照明");
        tap(activity.findViewById(R.id.tv_submit));
        // A fast order uses the fast-complete call instead of staff/complete.
        waitFor(() -> server.last("/ucsmanager/api/v1/workorder/oper/fast/complete") != null && activity.isFinishing());
        // Afterwards the record holds state "7", and its follow-up text is 快速完成 followed directly
        // by the remark.
        assertEquals("7", orderField("1009", "state"));
        assertTrue(get("/ucsmanager/api/v1/workorder/followup/1009").contains("快速完成更换灯泡后恢复照明"));
    }

    /** Collaborators picked from the posts' staff split the hours with the user and go with the order to audit. */
    @Test
    public void collaboratorsShareTheHours() throws Exception {
        FinishRepairOrderActivity finish = open(FinishRepairOrderActivity.class, serverOrder("1010"));
        // The collaborator row appears only after the screen's class check, which is asynchronous.
        waitFor(() -> finish.findViewById(R.id.ll_collaborator).getVisibility() == android.view.View.VISIBLE);
        tap(finish.findViewById(R.id.ll_collaborator));
        AddCollaboratorActivity add = Robolectric.buildActivity(AddCollaboratorActivity.class,
                shadowOf(finish).getNextStartedActivity()).setup().get();
        android.widget.ListView staff = add.findViewById(R.id.sblv_data);
        waitFor(() -> staff.getAdapter() != null && rowOf(staff, "赵六") >= 0);
        // The signed-in user from setUp is never offered as a collaborator.
        assertEquals(-1, rowOf(staff, "张三"));
        // The click goes straight to the row's adapter position; the view argument is null because
        // no row view is needed.
        staff.performItemClick(null, rowOf(staff, "赵六"), 0);
        // The action button moves on to the hours split with the selected staff.
        tap(add.findViewById(R.id.tv_action));

        AddCollaboratorAllocateActivity split = Robolectric.buildActivity(AddCollaboratorAllocateActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = split.findViewById(R.id.rv_allocate);
        // Layout first, so the first row's share field exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        EditText share = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_number);
        // A share over 100 is refused with a toast.
        share.setText("120");
        assertEquals("比例超出100%，请重新输入", ShadowToast.getTextOfLatestToast());
        // With 40 for the first share, the remaining part is shown as 100 − 40 = 60.
        share.setText("40");
        assertEquals("60", ((TextView) split.findViewById(R.id.tv_part_number)).getText().toString());
        // Submitting the split returns to the finish screen, whose collaborator row then counts
        // one person.
        tap(split.findViewById(R.id.tv_submit));
        assertEquals("已选 1 人", ((TextView) finish.findViewById(R.id.tv_edit_collaborator)).getText().toString());

        tap(finish.findViewById(R.id.tv_submit));
        waitFor(() -> server.last("/ucsmanager/api/v1/staff/audit") != null && finish.isFinishing());
        String audit = server.last("/ucsmanager/api/v1/staff/audit").bodyText();
        // The audit body carries both shares, 40 and 60, and the collaborator's name; the order
        // moves to state "4".
        assertTrue(audit.contains("\"assPersonName\":\"赵六\"") && audit.contains("\"workTimeRate\":40") && audit.contains("\"workTimeRate\":60"));
        assertEquals("4", orderField("1010", "state"));
        // The audit screen's own endpoint must return the same collaborator and share.
        String shares = get("/ucsmanager/api/v1/workorder/oper/audit/1010"); // what the audit screen loads
        assertTrue(shares.contains("\"assPersonName\":\"赵六\"") && shares.contains("\"workTimeRate\":40"));
    }

    /**
     * Finishing a paid service offers 去收费; picked fee items make the total (none: refused); once the fee
     * order exists the pay screen shows its QR and the payment confirmed on the web socket opens the finish screen as
     * signed. (The signature step saves under the device's /data/data, which the test host lacks, so the
     * fee order is made here with the screen's own call.)
     */
    @Test
    public void feesArePaidByQrThenFinished() throws Exception {
        OrderDetailActivity detail = open(OrderDetailActivity.class, serverOrder("1002")); // a paid service, in my hands
        android.view.View finishButton = detail.findViewById(R.id.tv_finish);
        // The finish button appears only after the detail has loaded the order and found it in the
        // user's hands.
        waitFor(() -> finishButton.getVisibility() == android.view.View.VISIBLE);
        tap(finishButton);
        android.app.AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去收费", choice.getListView().getAdapter().getItem(0).toString());
        shadowOf(choice).clickOnItem(0);
        // Choosing 去收费 starts the fee screen with the order as a Serializable "data" extra.
        Intent toFees = shadowOf(detail).getNextStartedActivity();
        RepairOrder order = (RepairOrder) toFees.getSerializableExtra("data");
        AddOrderFeeItemActivity fees = Robolectric.buildActivity(AddOrderFeeItemActivity.class, toFees).setup().visible().get();
        // With no fee items picked, the total is zero and submitting is refused.
        tap(fees.findViewById(R.id.tv_submit));
        assertEquals("当前费用为0", ShadowToast.getTextOfLatestToast());
        tap(fees.findViewById(R.id.tv_add));
        Intent select = shadowOf(fees).getNextStartedActivity();
        // The fee types for the order's service type are fetched here, as the selection screen
        // would list them.
        java.util.ArrayList<com.vallevel.oa.module.repair.data.OrderFeeType> picked = new Gson().fromJson(
                new com.google.gson.JsonParser().parse(OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/new/fee/find/service/types")
                        .postJson("{\"serviceTypeId\":\"" + order.getServiceTypeId() + "\"}").execute().body().string()).getAsJsonObject().get("data").toString(),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.vallevel.oa.module.repair.data.OrderFeeType>>() {
                }.getType());
        // The third type is dropped, so at least three types must come back; the remaining ones
        // total 130.00.
        picked.remove(2);
        shadowOf(fees).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("list", picked));
        // The new list is applied by delayed work on the main looper, so idleFor advances the
        // clock past it before the total is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("￥ 130.00", ((TextView) fees.findViewById(R.id.tv_total)).getText().toString());
        tap(fees.findViewById(R.id.tv_submit));
        // A non-zero total opens the board instead of a toast.
        assertEquals(android.view.View.VISIBLE, fees.findViewById(R.id.ll_board).getVisibility());

        // The fee order is created with the same amount and order id that the board's step would
        // send; its orderId names the socket the pay screen listens on.
        String made = OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/pay/order/1002")
                .postJson("{\"amount\":130.0,\"workOrderId\":\"1002\"}").execute().body().string();
        String feeOrderId = new com.google.gson.JsonParser().parse(made).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
        java.util.ArrayList<com.vallevel.oa.module.repair.data.FeeItem> items = new java.util.ArrayList<>();
        // Each picked type becomes one FeeItem with quantity 1, so the pay screen's total matches
        // the 130.00 above.
        for (com.vallevel.oa.module.repair.data.OrderFeeType t : picked) {
            com.vallevel.oa.module.repair.data.FeeItem item = new com.vallevel.oa.module.repair.data.FeeItem();
            item.fee = t;
            item.num = 1;
            items.add(item);
        }
        Intent payIntent = new Intent(RuntimeEnvironment.getApplication(), PayOrderFeeActivity.class).putExtra("data", items)
                .putExtra("order_id", feeOrderId).putExtra("repair", order).putExtra("sign_url", "https://attachments.example/sign.png")
                .putExtra("projectId", "PRJ01");
        PayOrderFeeActivity pay = Robolectric.buildActivity(PayOrderFeeActivity.class, payIntent).setup().visible().get();
        assertEquals("￥ 130.00", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        tap(pay.findViewById(R.id.tv_submit));
        waitFor(() -> {
            try { // the stand-in's pay service stays unpaid until the test says paid
                // The push is retried until the pay-info request has been recorded; an IOException
                // counts as not yet, so the condition stays false for that round.
                return server.last("/ucsmanager/api/v1/pay/info") != null && server.push("/webSocket/" + feeOrderId, "{\"stateCode\":\"jb_000000\"}");
            } catch (java.io.IOException e) {
                return false;
            }
        });
        waitFor(pay::isFinishing);
        // A confirmed payment closes the pay screen and starts the finish screen with "signed"
        // true and an order whose feeFlag is 1.
        Intent finish = shadowOf(pay).getNextStartedActivity();
        assertEquals(FinishRepairOrderActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(finish.getBooleanExtra("signed", false));
        assertEquals(1, ((RepairOrder) finish.getSerializableExtra("data")).getFeeFlag());
    }

    /** A typed price counts while the field shows it; cleared, it leaves the total. */
    @Test
    public void clearedPriceLeavesTheTotal() throws Exception {
        AddOrderFeeItemActivity fees = open(AddOrderFeeItemActivity.class, serverOrder("1002"));
        tap(fees.findViewById(R.id.tv_add));
        Intent select = shadowOf(fees).getNextStartedActivity();
        java.util.ArrayList<com.vallevel.oa.module.repair.data.OrderFeeType> types = new Gson().fromJson(
                new com.google.gson.JsonParser().parse(OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/new/fee/find/service/types")
                        .postJson("{\"serviceTypeId\":\"ST12\"}").execute().body().string()).getAsJsonObject().get("data").toString(),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.vallevel.oa.module.repair.data.OrderFeeType>>() {
                }.getType());
        // Only types with a zero fixed amount are kept, since their price is typed into the row.
        types.removeIf(t -> t.getFeeAmount() != 0); // 其他费用: its price is typed
        shadowOf(fees).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("list", types));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        RecyclerView rows = fees.findViewById(R.id.rv_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // The typed-price field of the first row; the total follows each change to it.
        EditText price = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_self_money_amount);
        TextView total = fees.findViewById(R.id.tv_total);
        price.setText("30");
        assertEquals("￥ 30.00", total.getText().toString());
        // Clearing the field drops its amount from the total, back to 0.00, so submitting is
        // refused again.
        price.setText("");
        assertEquals("￥ 0.00", total.getText().toString());
        tap(fees.findViewById(R.id.tv_submit));
        assertEquals("当前费用为0", ShadowToast.getTextOfLatestToast());
    }

    /** The detail shows the server's order, and its liable person executes it. */
    @Test
    public void detailShowsTheOrderAndExecutesIt() throws Exception {
        OrderDetailActivity detail = open(OrderDetailActivity.class, serverOrder("1001"));
        TextView number = detail.findViewById(R.id.tv_order_num);
        // The number is filled in only after the detail's own load of order 1001.
        waitFor(() -> number.getText().toString().contains("WO1001"));
        android.view.View execute = detail.findViewById(R.id.tv_do);
        assertEquals(android.view.View.VISIBLE, execute.getVisibility());
        tap(execute);
        // Execution is a PUT, and the record then holds state "3".
        waitFor(() -> "执行成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PUT", server.last("/ucsmanager/api/v1/workorder/execute/1001").method);
        assertEquals("3", orderField("1001", "state"));
        // A fresh screen is opened so that the new state and the progress entry are loaded again.
        OrderDetailActivity again = open(OrderDetailActivity.class, serverOrder("1001"));
        android.view.View screen = again.findViewById(android.R.id.content);
        // ServerRule.shows is asked whether the content view displays the given text.
        waitFor(() -> com.vallevel.oa.ServerRule.shows(screen, "开始执行"));
        assertTrue(!com.vallevel.oa.ServerRule.shows(screen, "投诉还原")); // a plain order's execution carries no complaint record
    }

    /** My reports list the orders I created; a tap opens the detail without actions. */
    @Test
    public void myReportsListWhatIReported() throws Exception {
        // Built without extras: the list is the signed-in staff member's own reports, requested
        // with staffId 10001.
        MyCreatedRepairOrderActivity mine = Robolectric.buildActivity(MyCreatedRepairOrderActivity.class).setup().visible().get();
        RecyclerView list = mine.findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertTrue(server.last("/ucsmanager/api/v1/staff/repair/record/list").bodyText().contains("\"staffId\":\"10001\""));
        list.measure(0, 0);
        // A taller layout than in other tests, so at least the first two rows are bound.
        list.layout(0, 0, 480, 3200);
        TextView number = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_num);
        // Either of two orders may come first, so both numbers are accepted.
        assertTrue(number.getText().toString().equals("WO1003") || number.getText().toString().equals("WO1007"));
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A detail opened from this list carries hide_actions set to true.
        assertTrue(detail.getBooleanExtra("hide_actions", false));
    }

    /** The class picker offers the chosen class's sub-classes; the picked one is saved with its class. */
    @Test
    public void transferClassOffersItsSubClasses() throws Exception {
        TransferOrderClassActivity activity = Robolectric.buildActivity(TransferOrderClassActivity.class).setup().visible().get();
        android.view.ViewGroup classes = activity.findViewById(R.id.tfl_classes);
        android.view.ViewGroup subClasses = activity.findViewById(R.id.tfl_sub_classes);
        // The classes arrive asynchronously; three are expected.
        waitFor(() -> classes.getChildCount() == 3);
        tap(classes.getChildAt(1));
        // Tapping the second class fills the sub-class group with its two sub-classes.
        assertEquals(2, subClasses.getChildCount());
        assertEquals("窗户漏风", ((TextView) subClasses.getChildAt(1)).getText().toString());
        tap(subClasses.getChildAt(1));
        tap(activity.findViewById(R.id.tv_action));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The result's "data" is a RepairClass with id ST2, and the index extra comes back as 1.
        assertEquals("ST2", ((com.vallevel.oa.module.repair.data.RepairClass) result.getSerializableExtra("data")).getId());
        assertEquals(1, result.getIntExtra("index", -1));
    }

    /** Opened on an order's class and sub-class ids, the picker starts on them. */
    @Test
    public void transferClassStartsOnTheOrdersClass() throws Exception {
        // The class and sub-class ids are passed, so the picker has a selection before any tap.
        TransferOrderClassActivity activity = Robolectric.buildActivity(TransferOrderClassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TransferOrderClassActivity.class).putExtra("class_id", "ST2").putExtra("sub_class_id", "ST22")).setup().visible().get();
        android.view.ViewGroup classes = activity.findViewById(R.id.tfl_classes);
        waitFor(() -> classes.getChildCount() == 3);
        // Confirming without a tap returns the preselected class, with the same id and index as a
        // manual pick.
        tap(activity.findViewById(R.id.tv_action));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("ST2", ((com.vallevel.oa.module.repair.data.RepairClass) result.getSerializableExtra("data")).getId());
        assertEquals(1, result.getIntExtra("index", -1));
    }
}
