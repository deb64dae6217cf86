package com.jallatro.order.module.device.ui;

import static com.vallevel.oa.JobRun.shows;
import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.device.model.DeviceInfo;

import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.module.device.activity.SearchDeviceActivity;
import com.jallatro.order.ScreenRoutes;
import com.vallevel.oa.JobRun;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 104 to 107: device search, the device ledger, a maintenance plan's devices and the device reminders. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    @Rule
    public final JobRun server = new JobRun(FmsSession::open);

    @Test
    public void ledgerAsksForTheStatusFiguresAndTheDevices() throws Exception {
        View root = ScreenRoutes.open("/order/device/activity/device_ledger", DeviceLedgerActivity.class).getWindow().getDecorView();
        waitFor(() -> shows(root, "1号生活水泵"));
        assertEquals("C01", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryAllEquipmentTaskStatus").getString("organId"));
        JSONObject list = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryAllEquipmentListByCondition");
        assertEquals("C01", list.getString("organId"));
    }

    @Test
    public void searchSendsTheTypedDeviceName() throws Exception {
        SearchDeviceActivity activity = ScreenRoutes.open("/order/device/activity/search_device", SearchDeviceActivity.class);
        ((EditText) activity.findViewById(R.id.search_content_et)).setText(" 水泵 ");
        activity.findViewById(R.id.search_tv).performClick();
        JSONObject call = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentInfo2");
        assertEquals("水泵", call.getString("equipmentInstName"));
        assertEquals("1", call.getString("pageNo"));
        waitFor(() -> shows(activity.getWindow().getDecorView(), "2号生活水泵"));
        assertFalse(shows(activity.getWindow().getDecorView(), "低压配电柜"));
    }

    @Test
    public void remindersOfTheUserAreFetched() throws Exception {
        View root = ScreenRoutes.open("/order/device/activity/device_remind", DeviceRemindActivity.class).getWindow().getDecorView();
        waitFor(() -> shows(root, "1号生活水泵"));
        JSONObject call = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryEquipmentInstMsgList");
        assertEquals("10001", call.getString("userId"));
    }

    @Test
    public void planDevicesAreListedAndOneIsTakenOffThePlan() throws Exception {
        CommonPreferences.getInstance().setOrderId("SO2003");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        new JallatroPageInterface().goIntoDeviceControlActivity(order, "PD1", true);
        DeviceListActivityV2 plan = Robolectric.buildActivity(DeviceListActivityV2.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        FmsSession.upload(plan);
        View root = plan.getWindow().getDecorView();
        RecyclerView list = plan.findViewById(R.id.device_rv);
        BaseQuickAdapter<?, ?> devices = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> shows(root, "1号生活水泵") && devices.getData().size() == 4);
        assertEquals("低压配电柜", ((DeviceInfo) devices.getItem(2)).name);
        assertEquals("PD1", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentListsByPlanId").getString("planDetailId"));

        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_tv);
        devices.getOnItemChildClickListener().onItemChildClick(devices, delete, 0);
        assertEquals("11", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "delEquipmentDtInstById").getString("equipmentDtInstId"));
        waitFor(() -> !shows(root, "1号生活水泵"));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent model = shadowOf(plan).getNextStartedActivity();
        assertEquals(DeviceModelActivity.class.getName(), model.getComponent().getClassName());
        assertEquals("12", model.getStringExtra("extra_data1"));
    }
}
