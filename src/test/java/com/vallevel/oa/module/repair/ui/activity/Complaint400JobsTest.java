package com.vallevel.oa.module.repair.ui.activity;

import static com.vallevel.oa.JobRun.click;
import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.OkHttpUtils;
import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.ContactActivity;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.SelectItem;
import com.vallevel.stub.server.StubServer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "400" complaint orders (dataSources 9, handleMode 2) of jobs 41, 43 and 44: each screen opened as
 * the order lists open it, with the server's order in extra "data", against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Complaint400JobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JobRun.start();
        Session.getInstance().setLimits(Arrays.asList("20200702235000012")); // as the stand-in's limits query gives
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject serverOrder(String id) throws Exception {
        String body = OkHttpUtils.get("https://m.oa-portal.example/ucsmanager/api/v1/workorder/" + id).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static <T extends Activity> T open(Class<T> screen, String orderId) throws Exception {
        RepairOrder order = new Gson().fromJson(serverOrder(orderId), RepairOrder.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", order);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static void pick(ListView masters, String name) {
        for (int i = 0; i < masters.getAdapter().getCount(); i++) {
            if (name.equals(((NRepairMaster) masters.getAdapter().getItem(i)).staffName)) masters.performItemClick(null, i, i);
        }
    }

    private static void answer(Activity from, Activity picker) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Job 41 (400): with the reason "更换责任人" the order goes to the liable person picked among its posts' staff. */
    @Test
    public void transferToAnotherLiablePerson() throws Exception {
        TransferOrder400Activity activity = open(TransferOrder400Activity.class, "2001");
        SelectItem liable = activity.findViewById(R.id.si_liable_person);
        assertEquals("张三", liable.getText());
        assertEquals("赵六", ((SelectItem) activity.findViewById(R.id.si_executor)).getText());
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择转发原因", ShadowToast.getTextOfLatestToast());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || !activity.findViewById(R.id.si_reason).performClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("更换责任人", ((SelectItem) activity.findViewById(R.id.si_reason)).getText());

        click(liable);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(server.last("/find/pos/project/staff/name").bodyText().contains("\"postList\":[\"P01\",\"P03\"]"));
        ChooseMasterActivity choose = Robolectric.buildActivity(ChooseMasterActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
        pick(choose.findViewById(R.id.sblv_data_choos_emaster), "孙七");
        answer(activity, choose);
        assertEquals("孙七", liable.getText());

        ((DescriptionItem) activity.findViewById(R.id.di_description)).setText("业主要求主管跟进");
        click(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        JsonObject order = serverOrder("2001");
        assertEquals("孙七", order.get("personLiableName").getAsString());
        assertEquals("10004", order.getAsJsonArray("transExcutors").get(0).getAsJsonObject().get("personLiableId").getAsString());
        assertEquals("51443244201951242", server.last("/app/transfer/person").param("forwardId"));
    }

    /** Job 43: the complaint is executed with a respondent and a linked order; the next execute screen shows the record. */
    @Test
    public void executeWithRespondentAndLinkedOrder() throws Exception {
        ExecuteOrder400Activity activity = open(ExecuteOrder400Activity.class, "2001");
        waitFor(() -> server.last("/perform/log/2001") != null && server.last("/opperson/find/staff/PRJ01") != null);
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请输入投诉还原信息", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.si_respondent));
        ChooseMasterActivity choose = Robolectric.buildActivity(ChooseMasterActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
        pick(choose.findViewById(R.id.sblv_data_choos_emaster), "赵六");
        answer(activity, choose);

        click(activity.findViewById(R.id.si_relate_order));
        Intent selectIntent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("R2", selectIntent.getStringExtra("id"));
        SelectOrderActivity select = Robolectric.buildActivity(SelectOrderActivity.class, selectIntent).setup().visible().get();
        RecyclerView list = select.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 480, 6400);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("WO1001", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        click(row.findViewById(R.id.cb_check));
        click(select.findViewById(R.id.tv_save));
        answer(activity, select);
        assertEquals("WO1001", ((SelectItem) activity.findViewById(R.id.si_relate_order)).getText());

        ((DescriptionItem) activity.findViewById(R.id.di_description)).setText("前台已向业主致歉");
        click(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        assertEquals("3", serverOrder("2001").get("state").getAsString());

        ExecuteOrder400Activity again = open(ExecuteOrder400Activity.class, "2001");
        waitFor(() -> "赵六".equals(((SelectItem) again.findViewById(R.id.si_respondent)).getText()));
        assertEquals("前台已向业主致歉", ((DescriptionItem) again.findViewById(R.id.di_description)).getText());
        assertEquals("WO1001", ((SelectItem) again.findViewById(R.id.si_relate_order)).getText());
    }

    /** Job 44 (400): an invalid complaint needs its note, a proof photo and the regional principal picked in the directory. */
    @Test
    public void invalidComplaintGoesToThePrincipal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinishRepairOrder400Activity activity = open(FinishRepairOrder400Activity.class, "2003");
        click(activity.findViewById(R.id.id_switch));
        assertEquals("无效", ((TextView) activity.findViewById(R.id.tv_valid_des)).getText().toString());
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请输入无效投诉说明", ShadowToast.getTextOfLatestToast());
        ((DescriptionItem) activity.findViewById(R.id.di_invalid_des)).setText("业主来电所述时间无清运记录");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请上传无效投诉证明资料", ShadowToast.getTextOfLatestToast());

        RecyclerView proofs = activity.findViewById(R.id.ig_images2).findViewById(R.id.rv_image);
        proofs.measure(0, 0);
        proofs.layout(0, 0, 480, 480);
        click(proofs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_util_album));
        File photo = File.createTempFile("proof", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> server.last("/file/upload") != null);
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择区域品质职能负责人", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.ll_1st_regional_principal));
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView deps = contacts.findViewById(R.id.rv_dep_list);
        waitFor(() -> "第二物业服务中心".equals(row(deps, 1)));
        tap(deps, 1);
        waitFor(() -> row(deps, 0) != null && row(deps, 0).startsWith("孙七"));
        tap(deps, 0);
        assertEquals("孙七", ((SelectItem) activity.findViewById(R.id.si_regional_principal)).getText());

        click(activity.findViewById(R.id.tv_submit));
        waitFor(activity::isFinishing);
        JsonObject order = serverOrder("2003");
        assertEquals("4", order.get("state").getAsString());
        assertEquals("孙七", order.getAsJsonObject("auditNodeFirst").get("personLiableName").getAsString());
        assertEquals(1, order.getAsJsonArray("proveFile").size());
    }

    /** Job 44 (400): a category that asks for the customer's signature refuses without one; a finished order is refused by the server. */
    @Test
    public void finishRefusedWithoutSignatureOrOnceFinished() throws Exception {
        FinishRepairOrder400Activity signed = open(FinishRepairOrder400Activity.class, "2002");
        TextView signLabel = signed.findViewById(R.id.sv_sign_board).findViewById(R.id.tv_label);
        waitFor(() -> "客户签字（必填）".equals(signLabel.getText().toString()));
        click(signed.findViewById(R.id.tv_submit));
        assertEquals("请签字确认", ShadowToast.getTextOfLatestToast());

        FinishRepairOrder400Activity done = open(FinishRepairOrder400Activity.class, "2004");
        ((DescriptionItem) done.findViewById(R.id.di_remark)).setText("已回访");
        click(done.findViewById(R.id.tv_submit));
        waitFor(() -> "工单不在处理中，不能完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());
        assertEquals("6", serverOrder("2004").get("state").getAsString());
    }

    private static String row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View v = list.getLayoutManager().findViewByPosition(position);
        TextView name = v == null ? null : v.findViewById(R.id.tv_dep_name);
        return name == null ? null : name.getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // not a double tap
        View v = list.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getLeft() + 10, v.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, v.getLeft() + 10, v.getTop() + 10, 0));
    }
}
