/*
 * Drives the 400 complaint screens through Robolectric against the HTTP API that the ServerRule
 * rule answers and records. Each order is read from that API and passed in extra "data". Most
 * tests enter through fromDetail, which waits for the detail's action button and builds the screen
 * that the detail started. Pickers are built from the intents their callers started, and their
 * results are fed back with answer. After a submit, serverOrder reads the order back to check what
 * was stored. Failure tests cut the network by pointing https.proxyPort at a dead port and
 * evicting pooled connections, then restore the port in finally.
 */
package com.vallevel.oa.module.repair.ui.activity;

import static com.vallevel.oa.ServerRule.click;
import static com.vallevel.oa.ServerRule.waitFor;
import static com.vallevel.oa.activity.ContactActivityTest.row;
import static com.vallevel.oa.activity.ContactActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.OkHttpUtils;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.ContactActivity;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.ImageGrid;
import com.vallevel.oa.widget.SelectItem;

import java.io.File;
import java.util.Arrays;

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
 * The "400" complaint orders (dataSources 9, handleMode 2): each screen opened as
 * the order lists open it, with the server's order in extra "data", against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Complaint400ScreensTest {
    /**
     * A JUnit field rule, so each test gets a fresh instance. Its last(...), requests() and
     * update(...) act on the server state that serverOrder reads.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Sets the Session singleton's limits to the one id that the limits query returns, before
        // any screen is opened.
        Session.getInstance().setLimits(Arrays.asList("20200702235000012")); // as the stand-in's limits query gives
    }

    private static JsonObject serverOrder(String id) throws Exception {
        // Fetches the order synchronously through OkHttpUtils and returns the JSON's "data"
        // object. Tests call it again after a submit to see what the server stored.
        String body = OkHttpUtils.get("https://m.oa-portal.example/ucsmanager/api/v1/workorder/" + id).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static <T extends Activity> T open(Class<T> screen, String orderId) throws Exception {
        // Gson maps the "data" object into RepairOrder, which goes into the intent as extra
        // "data". setup() then drives the activity through its start-up lifecycle.
        RepairOrder order = new Gson().fromJson(serverOrder(orderId), RepairOrder.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", order);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The screen as the order detail's action button opens it (the detail opens from any order list row). */
    private <T extends Activity> T fromDetail(String orderId, int button, Class<T> screen) throws Exception {
        OrderDetailActivity detail = open(OrderDetailActivity.class, orderId);
        View action = detail.findViewById(button);
        waitFor(() -> server.last("/followup/" + orderId) != null && action.isShown()); // shown once the server's detail is in
        click(action);
        // getNextStartedActivity takes the intent off the shadow's queue. The assert proves that
        // the button opened the expected screen and not another one.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /**
     * Clicks every row whose NRepairMaster has the given staffName. A name on several rows is
     * clicked each time, and a name on no row clicks nothing. Every position is cast to
     * NRepairMaster, so that cast must hold for all rows, headings included.
     */
    private static void pick(ListView masters, String name) {
        for (int i = 0; i < masters.getAdapter().getCount(); i++) {
            if (name.equals(((NRepairMaster) masters.getAdapter().getItem(i)).staffName)) masters.performItemClick(null, i, i);
        }
    }

    /**
     * Passes the picker's result code and intent back to from as the result of from's last started
     * request. It consumes that request from from's queue, so it must come after any peek and
     * before from starts anything else.
     */
    private static void answer(Activity from, Activity picker) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** With the reason "更换责任人" the order goes to the liable person picked among its posts' staff. */
    @Test
    public void transferToAnotherLiablePerson() throws Exception {
        // Order 2001 opens with its current liable person and executor already filled in.
        TransferOrder400Activity activity = fromDetail("2001", R.id.tv_transfer, TransferOrder400Activity.class);
        SelectItem liable = activity.findViewById(R.id.si_liable_person);
        assertEquals("张三", liable.getText());
        assertEquals("赵六", ((SelectItem) activity.findViewById(R.id.si_executor)).getText());
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择转发原因", ShadowToast.getTextOfLatestToast());

        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The click on the reason item is repeated until a new dialog replaces the one seen
        // before. The || short-circuits, so no further click happens once the dialog has changed.
        // A performClick that returns false, meaning no listener, also ends the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before || !activity.findViewById(R.id.si_reason).performClick());
        // The index is the reason's position in the dialog's list, as the next assert confirms by
        // its text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("更换责任人", ((SelectItem) activity.findViewById(R.id.si_reason)).getText());

        click(liable);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The staff search request carries the order's two post codes, which the test reads
        // straight from the request body.
        assertTrue(server.last("/find/pos/project/staff/name").bodyText().contains("\"postList\":[\"P01\",\"P03\"]"));
        // peek rather than get leaves the intent queued, so answer below can still take it from
        // the queue.
        ChooseMasterActivity choose = Robolectric.buildActivity(ChooseMasterActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
        pick(choose.findViewById(R.id.sblv_data_choos_emaster), "孙七");
        answer(activity, choose);
        assertEquals("孙七", liable.getText());

        ((DescriptionItem) activity.findViewById(R.id.di_description)).setText("业主要求主管跟进");
        click(activity.findViewById(R.id.tv_submit));
        // Waits for the screen to finish before reading the order back, so the stored order is
        // checked only after the submit has completed.
        waitFor(activity::isFinishing);
        JsonObject order = serverOrder("2001");
        assertEquals("孙七", order.get("personLiableName").getAsString());
        // Both the picked person's id, in the first transExcutors entry, and the forwardId
        // parameter of the transfer request are checked.
        assertEquals("10004", order.getAsJsonArray("transExcutors").get(0).getAsJsonObject().get("personLiableId").getAsString());
        assertEquals("51443244201951242", server.last("/app/transfer/person").param("forwardId"));
    }

    /** With the reason "更换执行人" the executors are ticked in the multi-select picker and saved. */
    @Test
    public void transferToOtherExecutors() throws Exception {
        // Reason item 4 is chosen here, and the executor item then opens ChooseExecutorActivity
        // rather than the master picker.
        TransferOrder400Activity activity = fromDetail("2002", R.id.tv_transfer, TransferOrder400Activity.class);
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before || !activity.findViewById(R.id.si_reason).performClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        click(activity.findViewById(R.id.si_executor));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChooseExecutorActivity choose = Robolectric.buildActivity(ChooseExecutorActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
        pick(choose.findViewById(R.id.sblv_data_choos_emaster), "孙七");
        // Save sets the picker's result, which answer then passes back. Without the save click,
        // the result code and intent would be empty.
        click(choose.findViewById(R.id.tv_save));
        answer(activity, choose);
        assertEquals("孙七", ((SelectItem) activity.findViewById(R.id.si_executor)).getText());
    }

    /** The complaint is executed with a respondent and a linked order; the next execute screen shows the record. */
    @Test
    public void executeWithRespondentAndLinkedOrder() throws Exception {
        // The log and the project staff are requested after the screen opens, so both requests are
        // awaited before the first submit.
        ExecuteOrder400Activity activity = fromDetail("2001", R.id.tv_do, ExecuteOrder400Activity.class);
        waitFor(() -> server.last("/perform/log/2001") != null && server.last("/opperson/find/staff/PRJ01") != null);
        click(activity.findViewById(R.id.tv_submit));
        // A submit with nothing filled in is refused with a toast about the missing complaint
        // information.
        assertEquals("请输入投诉还原信息", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.si_respondent));
        ChooseMasterActivity choose = Robolectric.buildActivity(ChooseMasterActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
        assertEquals(5, ((ListView) choose.findViewById(R.id.sblv_data_choos_emaster)).getAdapter().getCount()); // the project's 3 staff under 2 initials
        pick(choose.findViewById(R.id.sblv_data_choos_emaster), "赵六");
        answer(activity, choose);

        click(activity.findViewById(R.id.si_relate_order));
        Intent selectIntent = shadowOf(activity).peekNextStartedActivity();
        // The related-order picker receives order 2001's id value in extra "id".
        assertEquals("R2", selectIntent.getStringExtra("id"));
        SelectOrderActivity select = Robolectric.buildActivity(SelectOrderActivity.class, selectIntent).setup().visible().get();
        RecyclerView list = select.findViewById(R.id.rv_list);
        // The order list arrives from the server after setup, so the wait covers both the adapter
        // being set and its three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // measure(0, 0) with unspecified specs, followed by a tall layout, gives every row a view
        // holder, so positions 0 to 2 can all be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 6400);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("WO2002", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        // Ticking the second row's check box and saving returns that order, and answer hands it to
        // the execute screen.
        click(row.findViewById(R.id.cb_check));
        click(select.findViewById(R.id.tv_save));
        answer(activity, select);
        assertEquals("WO2002", ((SelectItem) activity.findViewById(R.id.si_relate_order)).getText());

        ((DescriptionItem) activity.findViewById(R.id.di_description)).setText("前台已向业主致歉");
        click(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        assertEquals("3", serverOrder("2001").get("state").getAsString());

        // A fresh execute screen for the same order refills the respondent, description and
        // related order from what was saved. The respondent arrives asynchronously, hence the wait
        // before the other asserts.
        ExecuteOrder400Activity again = open(ExecuteOrder400Activity.class, "2001");
        waitFor(() -> "赵六".equals(((SelectItem) again.findViewById(R.id.si_respondent)).getText()));
        assertEquals("前台已向业主致歉", ((DescriptionItem) again.findViewById(R.id.di_description)).getText());
        assertEquals("WO2002", ((SelectItem) again.findViewById(R.id.si_relate_order)).getText());
        View progress = open(OrderDetailActivity.class, "2001").findViewById(android.R.id.content); // the record in the progress
        waitFor(() -> ServerRule.shows(progress, "被投诉人: 赵六"));
        click(again.findViewById(R.id.si_relate_order)); // the executed order's row: its plan counted from the execution
        RecyclerView rows = Robolectric.buildActivity(SelectOrderActivity.class, shadowOf(again).peekNextStartedActivity()).setup().visible().get().findViewById(R.id.rv_list);
        // Layout is redone on each check, because rows added after the last layout have no views
        // until the list is laid out again.
        waitFor(() -> { rows.layout(0, 0, 480, 6400); return ServerRule.shows(rows, "WO2001"); });
        // No row of the executed order shows the timeout prefix.
        assertFalse(ServerRule.shows(rows, "超时-"));
    }

    /** An invalid complaint needs its note, a proof photo and the regional principal picked in the directory. */
    @Test
    public void invalidComplaintGoesToThePrincipal() throws Exception {
        // Storage permissions are granted before the screen opens, ahead of the album picks below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinishRepairOrder400Activity activity = fromDetail("2003", R.id.tv_finish, FinishRepairOrder400Activity.class);
        // The switch marks the complaint invalid, as the label then shows. Invalid complaints
        // bring the note, proof and principal rules that are checked in order below.
        click(activity.findViewById(R.id.id_switch));
        assertEquals("无效", ((TextView) activity.findViewById(R.id.tv_valid_des)).getText().toString());
        // Each submit reports the first unmet rule: first the note, then the proof photo, then the
        // principal.
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请输入无效投诉说明", ShadowToast.getTextOfLatestToast());
        ((DescriptionItem) activity.findViewById(R.id.di_invalid_des)).setText("业主来电所述时间无清运记录");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请上传无效投诉证明资料", ShadowToast.getTextOfLatestToast());

        // The proof grid is the RecyclerView inside the second ImageGrid. Laying it out creates
        // the slot at position 0, which opens the photo source dialog.
        RecyclerView proofs = activity.findViewById(R.id.ig_images2).findViewById(R.id.rv_image);
        proofs.measure(0, 0);
        proofs.layout(0, 0, 480, 480);
        click(proofs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_util_album));
        File photo = File.createTempFile("proof", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // A temp file's Uri is returned as the album's result through receiveResult, as if the
        // album had answered.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits until the upload request reaches the server before submitting again.
        waitFor(() -> server.last("/file/upload") != null);
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择区域品质职能负责人", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.ll_1st_regional_principal));
        // The directory is built from the intent the principal item started. row and tap come from
        // ContactActivityTest, and department rows load from the server, hence the waits.
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView deps = contacts.findViewById(R.id.rv_dep_list);
        waitFor(() -> "第二物业服务中心".equals(row(deps, 1)));
        // Tapping the department at position 1 replaces the list with its staff. The first row is
        // then tapped to pick the person shown there.
        tap(deps, 1);
        waitFor(() -> row(deps, 0) != null && row(deps, 0).startsWith("孙七"));
        tap(deps, 0);
        assertEquals("孙七", ((SelectItem) activity.findViewById(R.id.si_regional_principal)).getText());

        click(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        JsonObject order = serverOrder("2003");
        // The stored order has the new state, the picked principal as its first audit node, and
        // exactly one proof file.
        assertEquals("4", order.get("state").getAsString());
        assertEquals("孙七", order.getAsJsonObject("auditNodeFirst").get("personLiableName").getAsString());
        assertEquals(1, order.getAsJsonArray("proveFile").size());
    }

    /** A photo whose upload failed (no network) leaves the grid with a toast; the order goes with the other photo's address only. */
    @Test
    public void photoWhoseUploadFailedLeavesTheGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinishRepairOrder400Activity activity = fromDetail("2003", R.id.tv_finish, FinishRepairOrder400Activity.class);
        RecyclerView photos = activity.findViewById(R.id.ig_images1).findViewById(R.id.rv_image);
        // The client that OkHttpUtils shares is used both to watch calls in flight and to drop
        // pooled connections.
        okhttp3.OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "9"); // no network: nothing listens there
        // Pooled connections are evicted so the next request has to connect anew, through the
        // changed proxy port.
        client.connectionPool().evictAll();
        try {
            addPhoto(activity, photos, 0);
            // Waits until the dispatcher has no running calls, so the failed upload is over before
            // the port is restored.
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        } finally {
            // Restoring the port in finally keeps later steps on the working port, even if the
            // photo pick throws.
            System.setProperty("https.proxyPort", port);
        }
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, photos.getAdapter().getItemCount()); // the camera slot alone
        // The second photo goes into slot 0 again, which the grid once more holds as its camera
        // slot.
        File second = addPhoto(activity, photos, 0);
        waitFor(() -> ((ImageGrid) activity.findViewById(R.id.ig_images1)).getRemotePhoto().size() == 1);
        assertEquals(1, server.requests().stream().filter(r -> r.url().endsWith("/file/upload")).count()); // the first never went up
        ((DescriptionItem) activity.findViewById(R.id.di_remark)).setText("已回访");
        click(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        com.google.gson.JsonArray files = serverOrder("2003").getAsJsonArray("uploadFile");
        assertEquals(1, files.size());
        // The only stored address ends with the second file's name, so the failed first photo left
        // nothing in the order.
        assertTrue(files.get(0).getAsString().endsWith(second.getName()));
    }

    /** A required signature whose upload failed (no network) is taken back with a toast, and asked for again. */
    @Test
    public void signatureWhoseUploadFailedIsAskedForAgain() throws Exception {
        // Order 2002's category requires a signature. The label shows this only once the category
        // is loaded, hence the wait.
        FinishRepairOrder400Activity activity = fromDetail("2002", R.id.tv_finish, FinishRepairOrder400Activity.class);
        TextView signLabel = activity.findViewById(R.id.sv_sign_board).findViewById(R.id.tv_label);
        waitFor(() -> "客户签字（必填）".equals(signLabel.getText().toString()));
        okhttp3.OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "9"); // no network: nothing listens there
        client.connectionPool().evictAll();
        try {
            click(activity.findViewById(R.id.sv_sign_board).findViewById(R.id.iv_sign));
            View pad = activity.findViewById(R.id.sign_board);
            // A down, a move and an up event on the pad draw one stroke, so the board has a
            // signature to save when tv_ok is clicked.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
            click(activity.findViewById(R.id.tv_ok));
            // The wait stays inside the try, so the signature upload fails while the port is still
            // unreachable.
            waitFor(() -> "签名上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        ((DescriptionItem) activity.findViewById(R.id.di_remark)).setText("已回访");
        click(activity.findViewById(R.id.tv_submit));
        // The failed signature was taken back, so the submit asks for a signature as if none had
        // been drawn.
        assertEquals("请签字确认", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a new photo file from the album through the camera slot at position slot of the grid. */
    private static File addPhoto(Activity activity, RecyclerView grid, int slot) throws Exception {
        // Lays the grid out so the slot's holder exists, opens the source dialog, picks the album
        // entry, and answers the album request with a new temp file. The file is returned so that
        // callers can match its name in stored addresses.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        click(grid.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.iv_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_util_album));
        File photo = File.createTempFile("photo", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /** A category that asks for the customer's signature refuses without one; a finished order is refused by the server. */
    @Test
    public void finishRefusedWithoutSignatureOrOnceFinished() throws Exception {
        // Until a signature is given, the submit is refused with a toast. tv_ok is found only
        // after the board has been opened.
        FinishRepairOrder400Activity signed = fromDetail("2002", R.id.tv_finish, FinishRepairOrder400Activity.class);
        TextView signLabel = signed.findViewById(R.id.sv_sign_board).findViewById(R.id.tv_label);
        waitFor(() -> "客户签字（必填）".equals(signLabel.getText().toString()));
        click(signed.findViewById(R.id.tv_submit));
        assertEquals("请签字确认", ShadowToast.getTextOfLatestToast());
        click(signed.findViewById(R.id.sv_sign_board).findViewById(R.id.iv_sign)); // the board opens over the whole page
        assertNotNull(signed.findViewById(R.id.tv_ok));

        FinishRepairOrder400Activity done = fromDetail("2003", R.id.tv_finish, FinishRepairOrder400Activity.class);
        // update changes order 2003's stored state after its screen has opened, so the screen
        // still holds the older state and the refusal comes from the server.
        server.update("orders", "id", "2003", "state", "6"); // finished meanwhile from another device
        ((DescriptionItem) done.findViewById(R.id.di_remark)).setText("已回访");
        click(done.findViewById(R.id.tv_submit));
        waitFor(() -> "工单不在处理中，不能完成".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open, and no completion remark reaches the stored
        // order.
        assertFalse(done.isFinishing());
        assertEquals(null, serverOrder("2003").get("completeRemark"));
    }
}
