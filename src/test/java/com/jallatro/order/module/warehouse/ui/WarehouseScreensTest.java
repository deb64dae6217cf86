/*
 * Exercises the warehouse screens against the session's server: store choice and material
 * application from the menu grid, category folders, the user's own materiel, return to stock and
 * its records filter, stock-take counting, materiel chosen for an order, purchase requests,
 * application records and the store grid. Each test opens a screen through a route, a Robolectric
 * builder or an intent another screen started, and waits with waitFor until an expected text or
 * count shows. It then reads the matching request back from the server with
 * ScreenRoutes.serviceCall and checks its parameters. submitFirstRow, count, popup, pagerPage and
 * clickMenu hold the steps several tests share. Some tests change server data that later screens
 * in the same test read, such as the stock left after a return or a plan already submitted.
 */
package com.jallatro.order.module.warehouse.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.showsTimeSince;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.jallatro.base.FmsTest;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.home.ui.GridModuleActivity;

import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.warehouse.model.MaterielInfo;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;

/** Warehouse, materiel, stock-take, purchase, application records and the store grid. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseScreensTest {
    /**
     * The server these tests read from and change; the refund and stock-take tests depend on their
     * own earlier submits being stored there.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void materialIsAppliedFromAStoreTheMenuListsAndShowsInTheRecords() throws Exception {
        // The menus must be loaded before the grid is built; the grid then lists the children of
        // the menu whose id is put in the intent.
        FmsTest.loadMenus();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), GridModuleActivity.class)
                .putExtra("extra_menu_id", 100).putExtra("extra_menu_name", "设施设备");
        // The grid is not made visible; clickMenu calls its adapter's listener directly, so no
        // layout is needed.
        Activity grid = Robolectric.buildActivity(GridModuleActivity.class, home).setup().get();
        // the 物料申领 menu leads to the choice of a store first
        WarehouseChooseActivity choose = Robolectric.buildActivity(WarehouseChooseActivity.class,
                clickMenu(grid, "/order/warehouse/activity/material_apply")).setup().visible().get();
        // The store list loads asynchronously, so the asserts below wait for the expected store
        // name first.
        RecyclerView stores = choose.findViewById(R.id.recycler_view);
        waitFor(() -> shows(stores, "阳光花园工程仓"));
        // The store query must carry the session's organ and user ids, and storeType "0".
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getStoreList");
        assertEquals("C01", call.getString("organId"));
        assertEquals("10001", call.getString("userId"));
        assertEquals("0", call.getString("storeType"));
        assertFalse(shows(stores, "翠湖苑综合仓")); // another community's store
        // Calls the adapter's item listener directly for row 0, which stands for a tap on the only
        // store listed.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) stores.getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, stores, 0);
        // The choice screen starts the apply screen itself; building it from that intent carries
        // the store over, which the title check confirms.
        MaterialApplyActivity apply = Robolectric.buildActivity(MaterialApplyActivity.class, shadowOf(choose).getNextStartedActivity())
                .setup().visible().get();
        assertEquals("阳光花园工程仓", ((TextView) apply.findViewById(R.id.title)).getText().toString());
        // the store's material, priced in cents
        waitFor(() -> shows(apply.getWindow().getDecorView(), "单价：15.0000元"));
        // The goods query must name storeId "1", the store picked on the choice screen.
        assertEquals("1", ScreenRoutes.serviceCall(server, "storeApi/service.json", "getGoodsListNEW").getString("storeId"));

        // Taken before the submit and cut to whole seconds, so it can be compared with a record
        // time shown to the second.
        LocalDateTime since = LocalDateTime.now().withNano(0);
        JSONObject sent = submitFirstRow(apply, "三楼楼道换灯");
        // An application is sent with service "0", while the return to stock below sends "10".
        assertEquals("0", sent.getString("service"));
        assertEquals(1, sent.getJSONArray("orderItems").getJSONObject(0).getInt("sgRelId"));

        // the application waits for approval among the user's records, made today, so shown by its time of day
        ViewPager pager = ScreenRoutes.open("/order/warehouse/activity/my_apply_record", MyApplyRecordActivity.class).findViewById(R.id.view_pager);
        // pagerPage returns null until the fragment's view exists, so the null check stays inside
        // the polling condition.
        waitFor(() -> pagerPage(pager, 0) != null && showsTimeSince(pagerPage(pager, 0), since));
    }

    @Test
    public void aCategoryFolderWithNothingInItShowsEmptyUnderItsCrumb() throws Exception {
        // Marks this category record as having children while no goods or sub-folders sit under
        // it, so opening it gives an empty list.
        server.update("goodsTypes", "goodsTypeId", "12", "children", "1"); // 水暖材料, a folder that holds nothing yet
        // A bare activity is needed as the caller of start(); the intent it is asked to start is
        // then used to build the category screen.
        Activity apply = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialCategoryActivity.start(apply, "阳光花园工程仓", 0, 0, "");
        MaterialCategoryActivity categories = Robolectric.buildActivity(MaterialCategoryActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().visible().get();
        RecyclerView files = categories.findViewById(com.jallatro.base.R.id.file_rv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) files.getAdapter();
        waitFor(() -> shows(files, "工程材料"));
        // Row 0 opens the top folder. Once its content shows, row 1 is the folder changed above,
        // so the same adapter is reused for both taps.
        rows.getOnItemClickListener().onItemClick(rows, files, 0);
        waitFor(() -> shows(files, "水暖材料"));
        rows.getOnItemClickListener().onItemClick(rows, files, 1);
        // The empty view shows instead of rows, and a sibling category must not leak into the
        // list.
        waitFor(() -> categories.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(shows(files, "电工材料"));
        // The breadcrumb row must end with the opened folder's name.
        assertTrue(shows(categories.findViewById(com.jallatro.base.R.id.title_rv), "水暖材料"));
    }

    @Test
    public void myMaterielIsTheUsersOwn() throws Exception {
        // The screen reads its title from extra_menu_name, the same extra the menu grid would
        // pass.
        View root = ScreenRoutes.open("/order/warehouse/activity/my_materiel", MyMaterielListActivity.class, "extra_menu_name", "我的物料")
                .getWindow().getDecorView();
        waitFor(() -> shows(root, "LED灯泡"));
        // The user's own goods are loaded by userId from the session, starting at page 1.
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getGoodsListByUserNEW");
        assertEquals("10001", call.getString("userId"));
        assertEquals("1", call.getString("pageNo"));
        assertTrue(shows(root, "单价：15.0000元"));
    }

    @Test
    public void returnedMaterielLeavesTheUsersOwnAndShowsInTheReturnRecords() throws Exception {
        // extra_menu_callurl chooses the kind of return; REFUND_NORMAL is also what the records
        // screen later shows as the record type.
        RepertoryRefundActivity refund = ScreenRoutes.open("/order/warehouse/activity/repertory_refund", RepertoryRefundActivity.class,
                "extra_menu_name", "正常件退库", "extra_menu_callurl", "REFUND_NORMAL");
        ListView list = refund.findViewById(R.id.list_view);
        // Both of the user's materiel rows must be loaded before the first one is added.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // one of the five LED灯泡 goes back
        JSONObject sent = submitFirstRow(refund, "多领退回");
        assertEquals("10", sent.getString("service"));
        // A return refers to the user's own row through ugRelId, while an application refers to
        // the store's row through sgRelId.
        assertEquals(101, sent.getJSONArray("orderItems").getJSONObject(0).getInt("ugRelId"));

        View mine = ScreenRoutes.open("/order/warehouse/activity/my_materiel", MyMaterielListActivity.class, "extra_menu_name", "我的物料")
                .getWindow().getDecorView();
        // With the return stored, the same item's stock drops by one on the my-materiel screen.
        waitFor(() -> shows(mine, "库存：4.00"));

        RepertoryRefundActivity again = ScreenRoutes.open("/order/warehouse/activity/repertory_refund", RepertoryRefundActivity.class,
                "extra_menu_name", "正常件退库", "extra_menu_callurl", "REFUND_NORMAL");
        // The right title button starts the records screen; it is built from that intent so the
        // return type travels with it.
        again.findViewById(R.id.RButton).performClick();
        View records = Robolectric.buildActivity(com.jallatro.order.module.apply.ui.ApplyHistoryActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        waitFor(() -> shows(records, "正常件退库"));
        // the tab's filter: its second group, the types, starts at the records' type
        TextView waitingTab = ServerRule.find(records, "待审批");
        // Returning null keeps waitFor polling. Each pass taps the tab again until a showing popup
        // holding grid2 exists, so a tap made before the records finished loading is repeated, not
        // lost.
        PopupWindow filter = waitFor(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (w == null || !w.isShowing() || w.getContentView().findViewById(R.id.grid2) == null) {
                waitingTab.performClick();
                return null;
            }
            return w;
        });
        android.widget.GridView types = filter.getContentView().findViewById(R.id.grid2);
        String chosen = null;
        // Builds each type cell through the adapter and keeps the last one marked selected; if
        // none is selected, chosen stays null and the assert fails.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            TextView name = types.getAdapter().getView(i, null, types).findViewById(R.id.name);
            chosen = name.isSelected() ? name.getText().toString() : chosen;
        }
        assertEquals("正常件退库", chosen);
    }

    @Test
    public void stockTakeIsCountedAndSubmitted() throws Exception {
        // the store the warehouse choice hands on
        MaterialCheckPlanActivity plans = ScreenRoutes.open("/order/warehouse/activity/material_check_plan", MaterialCheckPlanActivity.class,
                "name", "阳光花园工程仓", "data", "1", "callUrl", "MATERIEL_CHECK");
        // The plan list loads asynchronously, and the plan's name is the sign it is ready.
        ListView planList = plans.findViewById(R.id.list_view);
        waitFor(() -> shows(planList, "12月工程仓盘点"));
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getGoodsCheckPlanList");
        // The store id comes from the "data" extra, and pageNo is compared as a number here.
        assertEquals("1", call.getString("storeId"));
        assertEquals(1, call.getInt("pageNo"));
        planList.performItemClick(planList.getChildAt(0), 0, 0);
        // The plan opens its detail for a result; that request is answered further down with what
        // the detail returned.
        ShadowActivity.IntentForResult started = shadowOf(plans).getNextStartedActivityForResult();
        MaterialCheckDetailActivity detail = Robolectric.buildActivity(MaterialCheckDetailActivity.class, started.intent).setup().visible().get();
        TextView residue = detail.findViewById(R.id.residue_tv);
        ListView materials = detail.findViewById(R.id.list_view);
        // The residue counter starts at 2, the number of materials not yet counted in the plan.
        waitFor(() -> materials.getAdapter().getCount() == 2 && "2".equals(residue.getText().toString()));
        // the name search narrows the list to the material searched for; emptied, the box brings all back
        EditText search = detail.findViewById(R.id.search_name_et);
        search.setText("PPR");
        // The search runs on the keyboard's search action, not on each keystroke.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> materials.getAdapter().getCount() == 1 && "PPR水管".equals(((TextView) materials.getAdapter().getView(0, null, materials).findViewById(R.id.name_tv)).getText().toString()));
        // Emptying the box needs no action: the full list of two comes back by itself.
        search.setText("");
        waitFor(() -> materials.getAdapter().getCount() == 2);

        // If the difference is the count less the book stock, the "-2.00" awaited below gives a
        // book stock of 120 for this row (118 − 120 = −2).
        count(detail, 0, "118");
        // the counted row shows its difference from the book stock, and one material is left to count
        waitFor(() -> "1".equals(residue.getText().toString())
                && "-2.00".equals(((TextView) materials.getAdapter().getView(0, null, materials).findViewById(R.id.adjust_tv)).getText().toString()));
        count(detail, 1, "60");
        waitFor(() -> "0".equals(residue.getText().toString()));
        detail.findViewById(R.id.submit_tv).performClick();
        // Submitting asks in a dialog; the send-immediately button, found by its text, sends the
        // count.
        FmsSession.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.send_immediately)).performClick();
        waitFor(detail::isFinishing);
        // The count order must name the plan it counts, PL1.
        assertEquals("PL1", ScreenRoutes.serviceCall(server, "storeApi/service.json", "createGoodsCheckPlanUseOrder").getString("planId"));
        // Handing the detail's result code and intent back to the plan list makes the list finish,
        // as the next line checks.
        shadowOf(plans).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(plans.isFinishing());

        // the submitted plan is no longer offered for counting
        MaterialCheckPlanActivity reopened = ScreenRoutes.open("/order/warehouse/activity/material_check_plan", MaterialCheckPlanActivity.class,
                "name", "阳光花园工程仓", "data", "1", "callUrl", "MATERIEL_CHECK");
        // The reopened list loads from the server and shows its empty view, because the plan was
        // submitted.
        waitFor(() -> reopened.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(shows(reopened.getWindow().getDecorView(), "12月工程仓盘点"));
    }

    /** The content of the popup shown last, laid out. */
    private static View popup() {
        // Runs the main looper's pending work first, so a popup posted by the last click is
        // already shown and laid out when it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Adds the list's first material, submits it with the reason and gives what the store service received. */
    private JSONObject submitFirstRow(Activity screen, String reason) throws Exception {
        // Builds row 0's view through the adapter and taps its add button, so the row is added
        // without being drawn on screen.
        ListView list = screen.findViewById(R.id.list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_iv).performClick();
        screen.findViewById(R.id.submit_tv).performClick();
        // The submit opens a popup asking for a reason; confirm sends the order, and the screen
        // finishes once the request is made.
        View window = popup();
        ((EditText) window.findViewById(R.id.reason)).setText(reason);
        window.findViewById(R.id.confirm_tv).performClick();
        waitFor(screen::isFinishing);
        // The order request is read back only after the screen has finished, so it is already
        // stored.
        return ScreenRoutes.serviceCall(server, "storeApi/service.json", "createGoodsUseOrder");
    }

    /** Enters the real count of the row's material in the count window and saves it. */
    private static void count(MaterialCheckDetailActivity detail, int row, String realCount) {
        ListView list = detail.findViewById(R.id.list_view);
        // Opens the count window for that row. It does not idle the looper first, so callers wait
        // on the residue afterwards, not on this call.
        list.getAdapter().getView(row, null, list).findViewById(R.id.real_count_ll).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.check_count_et)).setText(realCount);
        window.findViewById(R.id.save_tv).performClick();
    }

    @Test
    public void materielIsPickedForAnOrderFromTheUsersOwn() throws Exception {
        Activity handle = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the use-materiel screen for a result from a bare activity. The boolean, null and
        // 7 are passed as they stand, and the test checks only what comes back.
        new JallatroPageInterface().goIntoUseMaterielActivity(handle, true, null, 7);
        ShadowActivity.IntentForResult started = shadowOf(handle).getNextStartedActivityForResult();
        UseMaterielActivity use = Robolectric.buildActivity(UseMaterielActivity.class, started.intent).setup().visible().get();
        ListView notChosen = use.findViewById(R.id.notChooseLv);
        // The adapter may still be null before the first load, so it is checked before its count.
        waitFor(() -> notChosen.getAdapter() != null && notChosen.getAdapter().getCount() == 2);
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getGoodsListByUserNEW");
        assertEquals("10001", call.getString("userId"));
        // Adding a row moves it out of the not-chosen list, so the count drops from 2 to 1 at
        // once, with no server round trip.
        notChosen.getAdapter().getView(0, null, notChosen).findViewById(R.id.add).performClick();
        assertEquals(1, notChosen.getAdapter().getCount());
        use.findViewById(R.id.submit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(use).getResultCode());
        // The result carries the chosen rows as a serializable ArrayList of MaterielInfo under
        // extra_data1.
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(use).getResultIntent().getSerializableExtra("extra_data1");
        assertEquals("LED灯泡", ((MaterielInfo) chosen.get(0)).goodsName);
    }

    @Test
    public void purchaseRequestUploadsItsPhotoThenSendsTheMateriel() throws Exception {
        ApplyPurchaseActivity purchase = Robolectric.buildActivity(ApplyPurchaseActivity.class).setup().visible().get();
        // the photo picker opens on entry
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.album_tv).performClick();
        ShadowActivity.IntentForResult album = shadowOf(purchase).getNextStartedActivityForResult();
        // The album result must point at a real file, because the upload reads it; three bytes are
        // enough.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "purchase.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(purchase).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", picked));

        ((EditText) purchase.findViewById(R.id.name)).setText("LED灯泡");
        ((EditText) purchase.findViewById(R.id.brand_tv)).setText("欧普");
        ((EditText) purchase.findViewById(R.id.model_tv)).setText("9W");
        ((EditText) purchase.findViewById(R.id.nums)).setText("20");
        purchase.findViewById(R.id.submit).performClick();
        FmsSession.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), purchase.getString(R.string.ok)).performClick();
        waitFor(purchase::isFinishing);
        // The single photo goes out in one upload request, before the purchase call names it in
        // picPaths.
        assertEquals(1, server.last("common/multiUpload.json").files.size());
        JSONObject sent = ScreenRoutes.serviceCall(server, "storeApi/service.json", "uploadGoodPurchaseInfo");
        assertEquals("LED灯泡", sent.getString("goodsName"));
        // purchaseAmount is sent as the text typed into nums, so it is compared as a string.
        assertEquals("20", sent.getString("purchaseAmount"));
        org.junit.Assert.assertTrue(sent.getString("picPaths").contains("purchase.jpg"));
    }

    @Test
    public void purchaseRequestWithoutBrandIsRefused() throws Exception {
        ApplyPurchaseActivity purchase = Robolectric.buildActivity(ApplyPurchaseActivity.class).setup().visible().get();
        ((EditText) purchase.findViewById(R.id.name)).setText("LED灯泡");
        // Only the name is filled in, so the brand check fails once the dialog is confirmed.
        purchase.findViewById(R.id.submit).performClick();
        FmsSession.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), purchase.getString(R.string.ok)).performClick();
        // The refusal shows as a toast with the brand hint, and the screen stays open.
        assertEquals(purchase.getString(R.string.materiel_brand_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void applicationRecordsArePendingOrDone() throws Exception {
        MyApplyRecordActivity records = ScreenRoutes.open("/order/warehouse/activity/my_apply_record", MyApplyRecordActivity.class);
        View root = records.getWindow().getDecorView();
        // The records load asynchronously, and both template types must show before the requests
        // are checked.
        waitFor(() -> shows(root, "物料申领") && shows(root, "资产领用"));
        // Every records query must ask for both template codes together; if no such query was
        // made, this loop checks nothing.
        for (StubServer.Req req : server.requests()) {
            if (req.path.endsWith("getReqOrderList.json")) {
                assertEquals("GD_WXSL,GD_ZCLY", req.param("templateCode"));
            }
        }
        // the pending tab holds the application in approval, the other the approved one
        ViewPager pager = records.findViewById(R.id.view_pager);
        // The first page holds the pending application and must not show the approved one, while
        // the second page shows it.
        assertTrue(shows(pagerPage(pager, 0), "审批中"));
        assertFalse(shows(pagerPage(pager, 0), "已通过"));
        assertTrue(shows(pagerPage(pager, 1), "已通过"));
    }

    private static View pagerPage(ViewPager pager, int i) {
        // Reaches the page's fragment through the adapter and returns its view, which stays null
        // until that fragment has been created.
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void storeManageGridOpensItsMenus() throws Exception {
        FmsTest.loadMenus();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), GridModuleActivity.class)
                .putExtra("extra_menu_id", 100).putExtra("extra_menu_name", "设施设备");
        Activity grid = Robolectric.buildActivity(GridModuleActivity.class, home).setup().get();
        // Opening the store grid's menu is done through the same helper as the apply test.
        Intent store = clickMenu(grid, "/order/warehouse/activity/store_manage");
        // the menus' icons are paths under the image host the grid puts in front
        assertEquals("/menu/1009.png", waitFor(() -> server.last("/menu/1009.png")).path);
        assertEquals(StoreManageActivity.class.getName(), store.getComponent().getClassName());
        StoreManageActivity manage = Robolectric.buildActivity(StoreManageActivity.class, store).setup().get();
        // The store screen's title comes from the menu the grid opened.
        assertEquals("网点管理", ((TextView) manage.findViewById(com.jallatro.base.R.id.title)).getText().toString());
        // clickMenu works on any screen with a module_rv grid, not only on GridModuleActivity.
        Intent record = clickMenu(manage, "/order/warehouse/activity/my_apply_record");
        assertEquals(MyApplyRecordActivity.class.getName(), record.getComponent().getClassName());
    }

    /** Taps the grid's menu with that route path; returns what it starts. */
    private static Intent clickMenu(Activity grid, String url) throws Exception {
        RecyclerView rv = grid.findViewById(com.jallatro.base.R.id.module_rv);
        // Waits until the grid's adapter exists and holds at least one menu, because the menus are
        // bound after setup.
        waitFor(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > 0);
        BaseQuickAdapter<?, ?> menus = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Scans the menus in order and taps the first one whose url matches; the intent it started
        // is returned for the test to build the next screen.
        for (int i = 0; i < menus.getData().size(); i++) {
            if (url.equals(((MenuInfo) menus.getItem(i)).url)) {
                menus.getOnItemClickListener().onItemClick(menus, rv, i);
                return shadowOf(grid).getNextStartedActivity();
            }
        }
        // No menu with that route in the grid fails the test with the route named.
        throw new AssertionError("no menu " + url);
    }
}
