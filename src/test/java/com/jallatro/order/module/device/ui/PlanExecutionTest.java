/*
 * Runs plan execution flows against the stub server: a meter-reading plan filtered by building
 * with one reading submitted, a meter read from its scanned device page, and a plan's devices
 * finished by a batch action. The plan flows store the current order in CommonPreferences and
 * start the plan screen through JallatroPageInterface from a bare host activity. Each started
 * intent is then replayed with buildActivity. The reading form's result is fed back to the list by
 * hand with receiveResult, because the list and the form are built as separate activities.
 */
package com.jallatro.order.module.device.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.base.JallatroPageInterface;
import com.vallevel.oa.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A meter-reading plan's devices filtered by building, one reading sent; a meter read from its device page; a plan's devices finished in a batch. */
@RunWith(RobolectricTestRunner.class)
public class PlanExecutionTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void metersAreFilteredByBuildingAndAReadingIsSent() throws Exception {
        // The order id, business type and community id are all set before the plan screen is
        // started.
        CommonPreferences.getInstance().setOrderId("SO2003");
        CommonPreferences.getInstance().setOrderBusiType("3000"); // 抄表
        CommonPreferences.getInstance().setOrderCommunityId("1001"); // the build cache keys communities by number
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        new JallatroPageInterface().goIntoDeviceControlActivity(order, "31", true);
        ReadDeviceListActivity read = Robolectric.buildActivity(ReadDeviceListActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        FmsSession.upload(read);
        View root = read.getWindow().getDecorView();
        waitFor(() -> shows(root, "1栋1单元水表") && shows(root, "2栋1单元电表"));
        // The building list is fetched apart from the meters, so its request is awaited before its
        // communityId is checked.
        waitFor(() -> server.last("getBuildInfoByComId.json") != null);
        assertEquals("1001", server.last("getBuildInfoByComId.json").param("communityId"));

        // The checkbox is checked again on each poll until a popup window exists, so the building
        // menu is read only once it is open.
        waitFor(() -> {
            ((android.widget.CheckBox) read.findViewById(R.id.buildType)).setChecked(true);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow builds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = builds.getContentView().findViewById(R.id.menu_list);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 1栋
        // Picking 1栋 filters the meters, so the 2栋 meter disappears and the checkbox label becomes
        // 1栋.
        waitFor(() -> !shows(root, "2栋1单元电表"));
        assertEquals("1栋", ((android.widget.CheckBox) read.findViewById(R.id.buildType)).getText().toString());

        GridView grid = read.findViewById(R.id.list);
        // Tapping bg in grid item 0 starts the reading form for that meter, with extra_data1 21.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bg).performClick();
        Intent form = shadowOf(read).getNextStartedActivity();
        assertEquals("21", form.getStringExtra("extra_data1"));
        DeviceModelActivity model = Robolectric.buildActivity(DeviceModelActivity.class, form).setup().visible().get();
        waitFor(() -> shows(model.getWindow().getDecorView(), "本次读数"));
        // firstEdit finds the first EditText in the form's contain view, which takes the reading.
        EditText reading = firstEdit(model.findViewById(R.id.contain));
        reading.setText("1234");
        model.findViewById(R.id.submit).performClick();
        JSONObject saved = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "saveEquipmentDtInstAttrsV2");
        assertEquals("21", saved.getString("equipmentDtInstId"));
        // The reading is sent as attrValue of variables[0], keyed by equipmentDtInstId 21.
        assertEquals("1234", saved.getJSONArray("variables").getJSONObject(0).getString("attrValue"));
        waitFor(model::isFinishing);
        // The form's result code and intent are handed to the list by hand; after that, the list
        // must still show only 1栋.
        shadowOf(read).receiveResult(form, shadowOf(model).getResultCode(), shadowOf(model).getResultIntent());
        waitFor(() -> shows(root, "1栋1单元水表"));
        assertFalse(shows(root, "2栋1单元电表"));
    }

    @Test
    public void theDevicesThatAllowItAreFinishedInOneBatch() throws Exception {
        CommonPreferences.getInstance().setOrderId("SO2003");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        new JallatroPageInterface().goIntoDeviceControlActivity(order, "32", true);
        DeviceListActivityV2 plan = Robolectric.buildActivity(DeviceListActivityV2.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        FmsSession.upload(plan);
        TextView finished = plan.findViewById(R.id.has_finished_nums_tv);
        waitFor(() -> shows(plan.getWindow().getDecorView(), "1号消防栓"));
        // The finished count starts at 0.
        assertTrue(finished.getText().toString().startsWith("0"));
        // RButton opens a popup, and the batch action is the batch_tv inside it.
        plan.findViewById(R.id.RButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.batch_tv).performClick();
        FmsSession.upload(plan);
        // The confirm dialog's tip is device_batch_tip formatted with 1, the number of devices
        // that allow batch finishing.
        String tip = String.format(plan.getString(R.string.device_batch_tip), 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tip));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // clickable finds the view inside the dialog that carries the device_batch_title text.
        FmsSession.clickable(dialog, plan.getString(R.string.device_batch_title)).performClick();
        assertEquals("32", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "saveEquipmentListsByPlanIdBatch")
                .getString("planDetailId"));
        // After the batch save, the finished count turns to 1.
        waitFor(() -> finished.getText().toString().startsWith("1"));
    }

    @Test
    public void aMeterIsReadFromItsDevicePage() throws Exception {
        // start is called with the meter code MT01, organ C01 and the SCAN entrance, and the
        // intent it starts is read from the application's shadow.
        DeviceOrRoomDetailActivity.start("MT01", "C01", DeviceOrRoomDetailActivity.EntranceType.SCAN.getValue());
        DeviceOrRoomDetailActivity page = Robolectric.buildActivity(DeviceOrRoomDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(page.getWindow().getDecorView(), "1栋1单元水表"));
        // chao_biao_btn starts the reading form for the meter.
        page.findViewById(R.id.chao_biao_btn).performClick();
        DeviceModelActivity model = Robolectric.buildActivity(DeviceModelActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(model.getWindow().getDecorView(), "本次读数"));
        assertEquals("MT01", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentDtInstAttrsByMeterV2")
                .getString("equipmentInstCode"));
        firstEdit(model.findViewById(R.id.contain)).setText("88");
        Thread.sleep(600); // the double-tap guard (on the wall clock) let the meter tap pass just before
        model.findViewById(R.id.submit).performClick();
        JSONObject saved = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "saveEquipmentDtInstAttrsV2");
        // Opened from the device page, the save is keyed by equipmentInstCode MT01 and not by a
        // plan record id.
        assertEquals("MT01", saved.getString("equipmentInstCode"));
        assertEquals("88", saved.getJSONArray("variables").getJSONObject(0).getString("attrValue"));
        waitFor(model::isFinishing);
    }

    /**
     * Searches depth-first, children in order, for the first EditText at or under v, whether shown
     * or not; returns null when there is none.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
