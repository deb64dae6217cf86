/*
 * Drives the device screens in Robolectric against the stub server held by each test's ServerRule.
 * Each test opens a screen by route or intent, waits until the server's data is drawn, and then
 * checks both the rendered views and the request the screen sent. After a tap on a row or tile,
 * the test reads the next started intent from a Robolectric shadow and builds that activity from
 * it, so each screen in a chain runs as its own activity. The helpers scanned and tile chain the
 * scan-detail screen to the screens its operation tiles open.
 */
package com.jallatro.order.module.device.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.model.DeviceOperateInfo;

import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.module.device.activity.SearchDeviceActivity;
import com.jallatro.order.ScreenRoutes;
import com.vallevel.oa.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device search, the device ledger, a maintenance plan's devices and the device reminders. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * JUnit makes a new test instance, and so a new ServerRule, for each test method, so the
     * server.update in the ledger test is made on that test's own rule.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void ledgerAsksForTheStatusFiguresAndTheDevices() throws Exception {
        // The decor view is kept as root so that shows can search every drawn view of the window,
        // list rows included.
        View root = ScreenRoutes.open("/order/device/activity/device_ledger", DeviceLedgerActivity.class).getWindow().getDecorView();
        waitFor(() -> shows(root, "1号生活水泵"));
        // serviceCall returns as JSON the parameters of the request sent to the named service path
        // and method; both the status-figure query and the device list query must carry organId
        // C01.
        assertEquals("C01", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryAllEquipmentTaskStatus").getString("organId"));
        JSONObject list = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryAllEquipmentListByCondition");
        assertEquals("C01", list.getString("organId"));

        // a device of the ledger opens its detail, without the report buttons of a scan
        ListView devices = root.findViewById(R.id.list_view);
        // getView(1, ...) builds the view of row 1, which is passed as the clicked view with
        // position 1 and id 1; that row is 2号生活水泵, which the detail must then show.
        devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
        // The intent is taken from the application's shadow and replayed by buildActivity, so the
        // detail is built from exactly what the list sent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceOrRoomDetailActivity detail = Robolectric.buildActivity(DeviceOrRoomDetailActivity.class, next).setup().visible().get();
        // The wait also requires mOperateDatas to be filled, so the operation tiles have loaded
        // before the bottom buttons are checked.
        waitFor(() -> shows(detail.getWindow().getDecorView(), "2号生活水泵") && !detail.mOperateDatas.isEmpty());
        // The detail looked the device up by the code EQ002, which belongs to the clicked row.
        assertEquals("EQ002", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentInfo").getString("equipmentInstCode"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_btn_ll).getVisibility());
        // the 空闲 tab lists the idle devices only, drawn idle
        root.findViewById(R.id.idle_ll).performClick();
        // The same ListView is reused after the 空闲 tap, so its adapter is polled until it holds
        // two rows and the status_tv of row 1 reads 空闲.
        waitFor(() -> devices.getAdapter().getCount() == 2 && "空闲".equals(((TextView) devices.getAdapter().getView(1, null, devices).findViewById(R.id.status_tv)).getText().toString()));
        // both idle devices taken into use: a pull-down empties the list and shows the empty view
        server.update("ledger", "taskStatus", "0", "taskStatus", "1");
        ((PullToRefreshBase<?>) root.findViewById(R.id.refresh_scrollview)).doPullRefreshing(false, 0);
        // Both conditions are awaited, because a row count of zero alone does not show that the
        // screen has switched empty_view to VISIBLE.
        waitFor(() -> devices.getAdapter().getCount() == 0 && root.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchSendsTheTypedDeviceName() throws Exception {
        SearchDeviceActivity activity = ScreenRoutes.open("/order/device/activity/search_device", SearchDeviceActivity.class);
        ((EditText) activity.findViewById(R.id.search_content_et)).setText(" 水泵 ");
        // The name was typed with spaces around it, and the request must carry it trimmed, as 水泵,
        // with pageNo 1.
        activity.findViewById(R.id.search_tv).performClick();
        JSONObject call = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentInfo2");
        assertEquals("水泵", call.getString("equipmentInstName"));
        assertEquals("1", call.getString("pageNo"));
        waitFor(() -> shows(activity.getWindow().getDecorView(), "2号生活水泵"));
        // This check runs only after 2号生活水泵 is drawn, so the absence of 低压配电柜 is tested on the
        // loaded results and not on an empty screen.
        assertFalse(shows(activity.getWindow().getDecorView(), "低压配电柜"));
    }

    @Test
    public void theDeviceManageGridOpensTheUsersReminders() throws Exception {
        // loadMenus runs before the activity is built, so the module grid has menu entries to
        // draw.
        com.jallatro.base.FmsTest.loadMenus();
        // The screen is built directly with the menu url and name extras, not opened by route.
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class, new Intent()
                .putExtra("extra_menu_url", "/order/device/activity/device_manage").putExtra("extra_menu_name", "设备管理")).setup().visible().get();
        RecyclerView rv = manage.findViewById(com.jallatro.base.R.id.module_rv);
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The grid fills asynchronously, so its items are awaited before the 设备提醒 entry is
        // searched for.
        waitFor(() -> grid.getData().size() > 0);
        // The loop keeps the index of the last entry whose name is 设备提醒.
        int remind = -1;
        for (int i = 0; i < grid.getData().size(); i++) {
            if ("设备提醒".equals(((MenuInfo) grid.getItem(i)).name)) remind = i;
        }
        // The grid's click listener is called directly, with the RecyclerView as the view
        // argument, instead of tapping a drawn cell.
        grid.getOnItemClickListener().onItemClick(grid, rv, remind);
        // This start goes through the manage activity, so the intent is read from that activity's
        // own shadow.
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(DeviceRemindActivity.class.getName(), next.getComponent().getClassName());

        DeviceRemindActivity reminders = Robolectric.buildActivity(DeviceRemindActivity.class, next).setup().visible().get();
        waitFor(() -> shows(reminders.getWindow().getDecorView(), "1号生活水泵"));
        ListView list = reminders.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount()); // not 低压配电柜, another staff member's reminder
        JSONObject call = ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "queryEquipmentInstMsgList");
        // The reminder query is scoped to userId 10001.
        assertEquals("10001", call.getString("userId"));
        // the name search keeps the reminder of that device
        ((EditText) reminders.findViewById(R.id.search_name_et)).setText("电梯");
        ((EditText) reminders.findViewById(R.id.search_name_et)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search is fired by the editor's IME search action, not a button, and must narrow the
        // same list to the single 5栋1号电梯 row.
        waitFor(() -> list.getAdapter().getCount() == 1 && shows(reminders.getWindow().getDecorView(), "5栋1号电梯"));
    }

    @Test
    public void planDevicesAreListedAndOneIsTakenOffThePlan() throws Exception {
        // SO2003 is stored as the current order before goIntoDeviceControlActivity starts the plan
        // screen from a bare host activity.
        CommonPreferences.getInstance().setOrderId("SO2003");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        new JallatroPageInterface().goIntoDeviceControlActivity(order, "PD1", true);
        DeviceListActivityV2 plan = Robolectric.buildActivity(DeviceListActivityV2.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        FmsSession.upload(plan);
        View root = plan.getWindow().getDecorView();
        RecyclerView list = plan.findViewById(R.id.device_rv);
        BaseQuickAdapter<?, ?> devices = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The plan must hold four devices, with 低压配电柜 at index 2.
        waitFor(() -> shows(root, "1号生活水泵") && devices.getData().size() == 4);
        assertEquals("低压配电柜", ((DeviceInfo) devices.getItem(2)).name);
        assertEquals("PD1", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentListsByPlanId").getString("planDetailId"));

        // Position 0 is 1号生活水泵, and its delete_tv is passed to the adapter's item-child listener
        // as the clicked child.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_tv);
        devices.getOnItemChildClickListener().onItemChildClick(devices, delete, 0);
        // The delete request carries equipmentDtInstId 11, the row that is then no longer drawn.
        assertEquals("11", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "delEquipmentDtInstById").getString("equipmentDtInstId"));
        waitFor(() -> !shows(root, "1号生活水泵"));

        // After the delete, position 0 holds what was the second row.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        // The row is tapped with a real DOWN and UP pair at its centre, 50 ms apart by event time;
        // the main looper is then idled so the posted click runs before the started intent is
        // read.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent model = shadowOf(plan).getNextStartedActivity();
        assertEquals(DeviceModelActivity.class.getName(), model.getComponent().getClassName());
        // The new first row opens its form with extra_data1 12.
        assertEquals("12", model.getStringExtra("extra_data1"));
    }

    /** The detail screen of a scanned code, shown. */
    private DeviceOrRoomDetailActivity scanned(String code, String name) throws Exception {
        // extra_data2 carries the scanned code, which the detail sends as equipmentInstCode.
        DeviceOrRoomDetailActivity detail = ScreenRoutes.open("/order/device/activity/device_or_room_detail",
                DeviceOrRoomDetailActivity.class, "extra_data2", code);
        // The wait also needs the operation tiles, because tile picks its tile out of
        // mOperateDatas.
        waitFor(() -> shows(detail.getWindow().getDecorView(), name) && !detail.mOperateDatas.isEmpty());
        assertEquals(code, ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentInfo").getString("equipmentInstCode"));
        return detail;
    }

    /** Taps the operation tile (DeviceOperateInfo id) and builds the screen it starts. */
    private static <T extends Activity> T tile(DeviceOrRoomDetailActivity detail, int id, Class<T> next) throws InterruptedException {
        Thread.sleep(500); // the tiles ignore a tap within 500 ms (wall clock) of the last
        RecyclerView grid = detail.findViewById(R.id.grid_view);
        // Each tile whose DeviceOperateInfo id matches is clicked by position; when none matches,
        // nothing is clicked and started below is null.
        for (int i = 0; i < detail.mOperateDatas.size(); i++) {
            if (detail.mOperateDatas.get(i).id == id) {
                detail.mGridAdapter.getOnItemClickListener().onItemClick(detail.mGridAdapter, grid, i);
            }
        }
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // The started screen is built visible, so the caller can wait on what it draws.
        return Robolectric.buildActivity(next, started).setup().visible().get();
    }

    @Test
    public void aScannedRoomListsItsDevicesAndOneOpensAsADevice() throws Exception {
        // RM01 is scanned as a room, so the detail is titled device_room_info.
        DeviceOrRoomDetailActivity room = scanned("RM01", "地下泵房");
        assertEquals(room.getString(R.string.device_room_info), ((TextView) room.findViewById(R.id.title)).getText().toString());

        // On a room, the DEVICE_INFO tile opens the room's device list.
        RoomDeviceListActivity devices = tile(room, DeviceOperateInfo.DEVICE_INFO, RoomDeviceListActivity.class);
        View root = devices.getWindow().getDecorView();
        waitFor(() -> shows(root, "1号生活水泵") && shows(root, "2号生活水泵"));
        assertFalse(shows(root, "低压配电柜"));
        // This request is read from the raw body of the last service.json call, and it carries the
        // room's equipmentInstId 5.
        assertEquals("5", new JSONObject(server.last("uhomecp-admin/equipmentCommonApi/service.json").bodyText()).getString("equipmentInstId"));

        ListView list = ((PullToRefreshListView) devices.findViewById(R.id.list_view)).getRefreshableView();
        // Row 1 is 2号生活水泵, and it opens the same detail screen as a device.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceOrRoomDetailActivity device = Robolectric.buildActivity(DeviceOrRoomDetailActivity.class, next).setup().visible().get();
        // Waiting for 给排水 as well as the name means the device's fields have loaded, not just its
        // header.
        waitFor(() -> shows(device.getWindow().getDecorView(), "2号生活水泵") && shows(device.getWindow().getDecorView(), "给排水"));
        // Opened from the room list, the detail is titled device_info, not device_room_info.
        assertEquals(device.getString(R.string.device_info), ((TextView) device.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aDevicesLedgerAndItsRecordsOfEachType() throws Exception {
        DeviceOrRoomDetailActivity device = scanned("EQ001", "1号生活水泵");

        // Each call to tile sleeps 500 ms first, so the successive taps on the same detail pass
        // its tap guard.
        DeviceModelActivity ledger = tile(device, DeviceOperateInfo.SHEBEI_TAIZHANG, DeviceModelActivity.class);
        waitFor(() -> shows(ledger.getWindow().getDecorView(), "格兰富") && shows(ledger.getWindow().getDecorView(), "CR1"));

        PatrolRecordListActivity patrols = tile(device, DeviceOperateInfo.PATROL_RECORD, PatrolRecordListActivity.class);
        View root = patrols.getWindow().getDecorView();
        waitFor(() -> shows(root, "2026-12-10"));
        assertFalse(shows(root, "2026-12-01")); // the maintenance record
        assertEquals("1000", ScreenRoutes.serviceCall(server, "equipmentCommonApi/service", "getEquipmentHisDtInst").getString("dtType"));
        ListView rows = ((PullToRefreshListView) patrols.findViewById(R.id.refresh_listview)).getRefreshableView();
        // Row 0 is the patrol record, which opens in DeviceModelActivity with its text.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        DeviceModelActivity record = Robolectric.buildActivity(DeviceModelActivity.class, shadowOf(patrols).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shows(record.getWindow().getDecorView(), "运行正常，无异响"));

        // The report tile lists the repair report but not the monthly maintenance entry.
        ReportRecordListActivity reports = tile(device, DeviceOperateInfo.BAOZHANG_RECORD, ReportRecordListActivity.class);
        waitFor(() -> shows(reports.getWindow().getDecorView(), "水泵漏水报修"));
        assertFalse(shows(reports.getWindow().getDecorView(), "水泵月度保养"));
    }
}
