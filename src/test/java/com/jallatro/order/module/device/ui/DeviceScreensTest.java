package com.jallatro.order.module.device.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.module.device.activity.SearchDeviceActivity;
import com.jallatro.order.ScreenRoutes;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 104, 105 and 107: device search, the device ledger and the device reminders ask the equipment service. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = FmsSession.open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ledgerAsksForTheStatusFiguresAndTheDevices() throws Exception {
        ScreenRoutes.open("/order/device/activity/device_ledger", DeviceLedgerActivity.class);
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
    }

    @Test
    public void remindersOfTheUserAreFetched() throws Exception {
        ScreenRoutes.open("/order/device/activity/device_remind", DeviceRemindActivity.class);
        JSONObject call = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryEquipmentInstMsgList");
        assertEquals("10001", call.getString("userId"));
    }
}
